/** CameraX stand-in: LifecycleCameraRepository, get gives the one of an owner and camera. */
package androidx.camera.lifecycle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class LifecycleCameraRepository {
    public final List<LifecycleCamera> cameras = new ArrayList<>();

    public Collection<LifecycleCamera> getLifecycleCameras() {
        synchronized (cameras) {
            return new ArrayList<>(cameras);
        }
    }

    /** The owner's lifecycle camera on the camera of that info, made on its first bind. */
    public LifecycleCamera get(Object owner, Object cameraInfo) {
        synchronized (cameras) {
            for (LifecycleCamera camera : cameras) {
                if (camera.owner == owner && camera.cameraInfo == cameraInfo) {
                    return camera;
                }
            }
            LifecycleCamera camera = new LifecycleCamera(owner, cameraInfo);
            cameras.add(camera);
            return camera;
        }
    }
}
