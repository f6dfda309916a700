/** Play Billing stand-in: the library's logger (a: its log level; i: a warning with a cause). */
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class r {
    public static int a = Log.WARN;

    public static void i(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }
}
