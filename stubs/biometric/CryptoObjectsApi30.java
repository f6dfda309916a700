/** androidx.biometric stand-in: CryptoObjectUtils' API 30 wrapper into the framework CryptoObject. */
package biometric;

import android.hardware.biometrics.BiometricPrompt;
import android.security.identity.IdentityCredential;

public final class CryptoObjectsApi30 {
    @SuppressWarnings("deprecation")
    public static BiometricPrompt.CryptoObject fromIdentityCredential(IdentityCredential credential) {
        return new BiometricPrompt.CryptoObject(credential);
    }
}
