/** androidx.core stand-in: ContextCompat's API 28 helper. */
package compat;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ContextApi28 {
    public static Executor mainExecutor(Context context) {
        return context.getMainExecutor();
    }
}
