/** CameraX stand-in: UseCaseConfigFactory. */
package androidx.camera.core.impl;

public interface UseCaseConfigFactory {
}
