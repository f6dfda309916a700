/**
 * CameraX stand-in: CameraX on a device with one camera, facing back. Nothing is opened, so it is
 * ready at once. Its shutdown sees the camera coordinator, the state and the camera repository.
 */
package androidx.camera.core;

import android.content.Context;
import androidx.camera.core.impl.CameraRepository;
import androidx.camera.core.impl.utils.futures.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.List;

public final class CameraX {
    public final Context context;
    /** The infos of the device's cameras. */
    public final List<integration.Camera> cameras = Collections.singletonList(new integration.Camera(1));

    public CameraX(Context context, Object configProvider) {
        this.context = context;
    }

    public ListenableFuture getInitializeFuture() {
        return Futures.immediateFuture(null);
    }

    // CameraX as its shutdown sees it.
    /** The camera coordinator (its listeners). */
    public final Coordinator observers = new Coordinator();
    public final Object lock = new Object();
    public android.os.Handler handler;
    /** InternalInitState unboxed: 1 UNINITIALIZED, 2 INITIALIZING, 3 INITIALIZING_ERROR, 4 INITIALIZED, 5 SHUTDOWN. */
    public int state = 1;
    /** The scheduler thread CameraX made for itself, or null. */
    public Object resources;
    public concurrent.CameraOutcome shutdownFuture;

    public static class Coordinator {
        public final java.util.List<Object> listeners = new java.util.ArrayList<>();
    }

    public static void release(Object resources) {
        if (resources instanceof android.os.HandlerThread) {
            ((android.os.HandlerThread) resources).quitSafely();
        }
    }

    // CameraX.shutdownInternal's view (bridge2.MultiplexHandler kind 11).
    public Initializer initializer;
    public Observable cameraState;
    public CameraRepository repository = new CameraRepository();
    public java.util.concurrent.Executor executor;

    public interface Initializer {
        void release();
    }

    public interface Observable {
        boolean hasValue();

        Object getValue();
    }
}
