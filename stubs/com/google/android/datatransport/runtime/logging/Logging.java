/** Data transport runtime stand-in: Logging (w, e) under the "TRuntime." tag prefix. */
package com.google.android.datatransport.runtime.logging;

import android.util.Log;

public final class Logging {
    public static void w(String tag, String format, Object arg) {
        Log.w("TRuntime." + tag, String.format(format, arg));
    }

    public static void e(String tag, String message, Throwable e) {
        Log.e("TRuntime." + tag, message, e);
    }
}
