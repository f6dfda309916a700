/** CameraX stand-in: Logger (see Log2). */
package logging;

import android.util.Log;

public final class LogUtil extends Log2 {
    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
