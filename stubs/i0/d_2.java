/** androidx.core stand-in: ContextCompat (n is getMainExecutor). */
package i0;

import android.content.Context;

import java.util.concurrent.Executor;

public final class d_2 {
    public static Executor n(Context context) {
        return androidx.core.content.ContextCompat.getMainExecutor(context);
    }
}
