/** androidx.biometric stand-in: BiometricPrompt.AuthenticationCallback, here a framework callback that hands a success on as an AuthResult carrying the released crypto object. */
package auth;

import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;

import biometric.AuthResult;
import biometric.CryptoObject;

public abstract class AuthCallback extends BiometricPrompt.AuthenticationCallback {
    public void onAuthenticationSucceeded(AuthResult result) {
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        BiometricPrompt.CryptoObject crypto = result.getCryptoObject();
        CryptoObject handle = null;
        if (crypto != null) {
            handle = new CryptoObject(crypto.getSignature(), crypto.getCipher(), crypto.getMac(), Build.VERSION.SDK_INT >= 30 ? crypto.getIdentityCredential() : null);
        }
        onAuthenticationSucceeded(new AuthResult(handle));
    }
}
