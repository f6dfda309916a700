/** CameraX stand-in: CameraConfigs (DEFAULT: the default camera config). */
package androidx.camera.core.impl;

public final class CameraConfigs {
    public static final CameraConfigs DEFAULT = new CameraConfigs();
}
