/** androidx.biometric stand-in: BiometricManager's default injector (it holds the context). */
package a5;

import android.content.Context;

public class c_2 {
    public final Context context;

    public c_2(Context context) {
        this.context = context.getApplicationContext();
    }
}
