/** Play Billing / CameraX stand-in: Logger, a null check, and a billing result as a map. */
package support;

import android.util.Log;

import java.util.HashMap;

import billing.override.BillingResult;

public final class Log2 {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    public static Object checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static HashMap<String, Object> wrap(BillingResult result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("responseCode", result.responseCode);
        map.put("debugMessage", result.debugMessage);
        return map;
    }
}
