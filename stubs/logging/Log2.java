/** CameraX stand-in: Logger (android.util.Log under a tag) and Threads.isMainThread and checkMainThread; the other Logger names extend it. */
package logging;

import android.os.Looper;
import android.util.Log;

public class Log2 {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Threads.checkMainThread: the camera callbacks must run on the main thread. */
    public static void checkMainThread() {
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    /** A trace point; nothing is traced here. */
    public static void trace() {
    }

    /** A one-element list, as pigeon sends arguments. */
    public static java.util.List<Object> wrap(Long value) {
        return java.util.Collections.singletonList(value);
    }

    /** Logger.isLogLevelEnabled */
    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    /** A one-element list (pigeon's listOf(value)). */
    public static java.util.List<Object> asList(Object value) {
        return java.util.Collections.singletonList(value);
    }
}
