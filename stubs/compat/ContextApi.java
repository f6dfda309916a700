/** androidx.core stand-in: ContextCompat's API 29 helper (the op package name). */
package compat;

import android.content.Context;

public final class ContextApi {
    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }
}
