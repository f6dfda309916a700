/** CameraX stand-in: Logger (see logging.Log2). */
package app.logging;

public final class Log2 extends logging.Log2 {
    /** Threads.checkMainThread: the camera callbacks must run on the main thread. */
    public static void flush() {
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
