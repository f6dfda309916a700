/** androidx.core stand-in: ContextCompat.getDeviceId (API 34+). */
package h2;

import android.content.Context;

public final class q_2 {
    public static int f(Context context) {
        return context.getDeviceId();
    }
}
