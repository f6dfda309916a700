/** CameraX stand-in: a camera state holder. */
package plugin.util;

import android.util.Size;
import android.util.Range;

public class CameraStateHolder {
    // SurfaceRequest: serviced future, dynamic range, resolution, frame rate range, listener.
    /** Completed once a surface is provided or will not be. */
    public futures.FutureCompleter serviced;
    public CameraRequest cameraRequest;
    public Size resolution;
    public Range frameRateRange;
    public Listener listener;
    public boolean stopped;

    public interface Listener {
        void onEvent(Object event);
    }

    /** willNotProvideSurface: the request is serviced without a surface. */
    public void stop() {
        stopped = true;
        if (serviced != null) {
            serviced.set(null);
        }
    }

    // Members used by the camera-effects input processors (app.bridge.TaskRunnable kinds 8 and 11).
    public boolean isSecondary;
    public java.util.concurrent.Executor resultExecutor;
    public androidx.core.util.Consumer resultListener;
    public android.view.Surface surface;

    /** Runs listener on executor if the request gets cancelled; nothing here cancels one. */
    public void addCancellationListener(java.util.concurrent.Executor executor, Runnable listener) {
    }

    /** Hands the camera a surface; resultListener hears on executor when the camera is done with it. */
    public void provideSurface(android.view.Surface surface, java.util.concurrent.Executor executor, androidx.core.util.Consumer resultListener) {
        this.surface = surface;
        this.resultExecutor = executor;
        this.resultListener = resultListener;
    }
}
