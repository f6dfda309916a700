/** androidx.biometric stand-in: BiometricManager; E is canAuthenticate(authenticators), 0 when usable. */
package a6;

import android.hardware.biometrics.BiometricManager;
import android.os.Build;

public class b {
    public final a5.c_2 injector;

    public b(a5.c_2 injector) {
        this.injector = injector;
    }

    @SuppressWarnings("deprecation")
    public int E(int authenticators) {
        // 12 is BIOMETRIC_ERROR_NO_HARDWARE.
        if (Build.VERSION.SDK_INT < 29) {
            return 12;
        }
        BiometricManager manager = injector.context.getSystemService(BiometricManager.class);
        if (manager == null) {
            return 12;
        }
        return Build.VERSION.SDK_INT >= 30 ? manager.canAuthenticate(authenticators) : manager.canAuthenticate();
    }
}
