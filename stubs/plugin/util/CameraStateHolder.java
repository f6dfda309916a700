/** CameraX stand-in: a camera state holder. */
package plugin.util;

import android.util.Size;
import android.util.Range;
import androidx.camera.core.DynamicRange;

public class CameraStateHolder {
    // SurfaceRequest: serviced future, dynamic range, resolution, frame rate range, listener.
    /** Completed when the request is serviced without a surface (stop); no camera takes a provided one. */
    public futures.FutureCompleter serviced;
    public DynamicRange cameraRequest;
    public Size resolution;
    public Range frameRateRange;
    public Listener listener;

    public interface Listener {
        void onEvent(Object event);
    }

    /** willNotProvideSurface: the request is serviced without a surface. */
    public void stop() {
        if (serviced != null) {
            serviced.set(null);
        }
    }

    // Members used by the camera-effects input processors (app.bridge.TaskRunnable kinds 8 and 11).
    public boolean isSecondary;

    /** Runs listener on executor if the request gets cancelled; nothing here cancels one. */
    public void addCancellationListener(java.util.concurrent.Executor executor, Runnable listener) {
    }

    /** Hands the camera a surface; no camera uses it here, so resultListener never hears back. */
    public void provideSurface(android.view.Surface surface, java.util.concurrent.Executor executor, androidx.core.util.Consumer resultListener) {
    }
}
