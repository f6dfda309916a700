/** CameraX stand-in: Logger. */
package logging;

import android.util.Log;

public final class Logs {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
