/**
 * CameraX stand-in: LifecycleCameraProviderImpl, the ProcessCameraProvider implementation (its
 * lock, the CameraX initialization and shutdown futures, the lifecycle-camera repository).
 */
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.camera.core.impl.utils.futures.Futures;

public class LifecycleCameraProviderImpl {
    public final Object lock = new Object();
    public Object cameraXInitializeFuture;
    public Object cameraXShutdownFuture = Futures.immediateFuture(null);
    public Object lifecycleCameraRepository;
    public Object cameraX;
    public Context context;

    /**
     * This only clears each camera's use-case list. It makes no main-thread check, which CameraX's
     * unbindAll makes.
     */
    public void unbindAll() {
        LifecycleCameraRepository repository = (LifecycleCameraRepository) lifecycleCameraRepository;
        if (repository != null) {
            for (LifecycleCamera camera : repository.getLifecycleCameras()) {
                synchronized (camera.useCases) {
                    camera.useCases.clear();
                }
            }
        }
    }
}
