/** androidx.biometric stand-in: BiometricPrompt.AuthenticationResult (the released crypto object). */
package biometric;


public class AuthResult {
    public final CryptoObject cryptoObject;

    public AuthResult(CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }
}
