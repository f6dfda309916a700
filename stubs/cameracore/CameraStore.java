/** CameraX stand-in: CameraRepository (the cameras by id). */
package cameracore;

import java.util.HashMap;
import java.util.Map;

public class CameraStore {
    public final Map<String, CameraSource> cameras = new HashMap<>();

    public CameraSource getCamera(String cameraId) {
        CameraSource camera = cameras.get(cameraId);
        if (camera == null) {
            throw new IllegalArgumentException("Invalid camera: " + cameraId);
        }
        return camera;
    }
}
