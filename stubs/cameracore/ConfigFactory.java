/** CameraX stand-in: UseCaseConfigFactory. */
package cameracore;

public interface ConfigFactory {
}
