/** CameraX stand-in: Logger (android.util.Log under a tag). */
package app.logging;

import android.util.Log;

public final class Log2 {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    /** Threads.checkMainThread: the camera callbacks must run on the main thread. */
    public static void flush() {
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
