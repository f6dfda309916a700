/** androidx.biometric stand-in: BiometricPrompt.AuthenticationResult (the released crypto object). */
package biometric;

import channels.ChannelHandle;

public class AuthResult {
    public final ChannelHandle cryptoObject;

    public AuthResult(ChannelHandle cryptoObject) {
        this.cryptoObject = cryptoObject;
    }
}
