/** CameraX stand-in: CameraRepository (the cameras by id). */
package cameracore;

import androidx.camera.core.impl.CameraInternal;
import java.util.HashMap;
import java.util.Map;

public class CameraStore {
    /**
     * Unlike CameraX's CameraRepository, which guards its cameras with a lock, this map is read
     * and filled with no synchronization.
     */
    public final Map<String, CameraInternal> cameras = new HashMap<>();

    public CameraInternal getCamera(String cameraId) {
        CameraInternal camera = cameras.get(cameraId);
        if (camera == null) {
            throw new IllegalArgumentException("Invalid camera: " + cameraId);
        }
        return camera;
    }
}
