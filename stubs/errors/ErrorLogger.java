/** CameraX stand-in: the "State " + state + " is not handled" report, logged. */
package errors;

import android.util.Log;

public final class ErrorLogger {
    public static void report(String value, String suffix, String prefix) {
        Log.e("CameraX", prefix + value + suffix);
    }

    /** Dagger's checkNotNull failure: a null that must not be there. */
    public static void report(String message) {
        throw new NullPointerException(message);
    }
}
