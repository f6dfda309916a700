/**
 * CameraX stand-in: the ProcessCameraProvider implementation. p is the lock, q the CameraX
 * initialization future, r the shutdown future, t the lifecycle-camera repository; r() unbinds all.
 */
package app.folders;

import android.content.Context;
import androidx.camera.core.impl.utils.futures.Futures;

public class e2_2 {
    public final Object p = new Object();
    public Object q;
    public Object r = Futures.immediateFuture(null);
    public Object t;
    public Object cameraX;
    public Context context;

    public void r() {
        e1.g_2 repository = (e1.g_2) t;
        if (repository != null) {
            for (e1.b camera : repository.d()) {
                synchronized (camera.useCases) {
                    camera.useCases.clear();
                }
            }
        }
    }
}
