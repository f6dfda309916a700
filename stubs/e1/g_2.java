/** CameraX stand-in: LifecycleCameraRepository; d() lists its lifecycle cameras, get gives the one of an owner and camera. */
package e1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class g_2 {
    public final List<b> cameras = new ArrayList<>();

    public Collection<b> d() {
        synchronized (cameras) {
            return new ArrayList<>(cameras);
        }
    }

    /** The owner's lifecycle camera on the camera of that info, made on its first bind. */
    public b get(Object owner, Object cameraInfo) {
        synchronized (cameras) {
            for (b camera : cameras) {
                if (camera.owner == owner && camera.cameraInfo == cameraInfo) {
                    return camera;
                }
            }
            b camera = new b(owner, cameraInfo);
            cameras.add(camera);
            return camera;
        }
    }
}
