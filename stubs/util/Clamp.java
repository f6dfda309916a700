/** Kotlin stdlib stand-in: coerceIn; merged with datatransport's Logging (warn, error). */
package util;

import android.util.Log;

import kotlin.ranges.RangesKt;

public class Clamp extends numbers.Clamp {
    public static int clamp(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static void warn(String tag, String format, Object arg) {
        Log.w("TRuntime." + tag, String.format(format, arg));
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e("TRuntime." + tag, message, e);
    }
}
