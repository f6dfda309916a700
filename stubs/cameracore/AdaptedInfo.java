/** CameraX stand-in: AdapterCameraInfo (camera info under a camera config). */
package cameracore;

public class AdaptedInfo {
    public final Object cameraInfo;
    public final ConfigPresets config;

    public AdaptedInfo(Object cameraInfo, ConfigPresets config) {
        this.cameraInfo = cameraInfo;
        this.config = config;
    }
}
