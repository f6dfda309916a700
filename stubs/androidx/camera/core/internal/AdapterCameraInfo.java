/** CameraX stand-in: AdapterCameraInfo (camera info under a camera config). */
package androidx.camera.core.internal;

import androidx.camera.core.impl.CameraConfigs;

public class AdapterCameraInfo {
    public final Object cameraInfo;
    public final CameraConfigs config;

    public AdapterCameraInfo(Object cameraInfo, CameraConfigs config) {
        this.cameraInfo = cameraInfo;
        this.config = config;
    }
}
