/** CameraX stand-in: the CameraX instance. */
package plugin.util;

public class CameraXInstance {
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
    public capture.CameraRegistry repository = new capture.CameraRegistry();
    public java.util.concurrent.Executor executor;

    public interface Initializer {
        void release();
    }

    public interface Observable {
        boolean hasValue();

        Object getValue();
    }
}
