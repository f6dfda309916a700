/** androidx.biometric stand-in: BiometricManager; canAuthenticate(authenticators) is 0 when usable. */
package androidx.biometric;

import android.content.Context;
import android.os.Build;

public class BiometricManager {
    public final DefaultInjector mInjector;

    public BiometricManager(DefaultInjector injector) {
        this.mInjector = injector;
    }

    /** The default injector (it holds the context). */
    public static class DefaultInjector {
        public final Context mContext;

        public DefaultInjector(Context context) {
            this.mContext = context.getApplicationContext();
        }
    }

    @SuppressWarnings("deprecation")
    public int canAuthenticate(int authenticators) {
        // Below API 29 this stub always reports no hardware, unlike androidx, which checks
        // fingerprint hardware on older releases.
        if (Build.VERSION.SDK_INT < 29) {
            return android.hardware.biometrics.BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
        }
        android.hardware.biometrics.BiometricManager manager =
                mInjector.mContext.getSystemService(android.hardware.biometrics.BiometricManager.class);
        if (manager == null) {
            return android.hardware.biometrics.BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
        }
        return Build.VERSION.SDK_INT >= 30 ? manager.canAuthenticate(authenticators) : manager.canAuthenticate();
    }
}
