/** androidx.biometric stand-in: BiometricPrompt.CryptoObject (one of signature, cipher, mac or identity credential). */
package biometric;

import android.security.identity.IdentityCredential;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public class CryptoObject {
    public final Signature signature;
    public final Cipher cipher;
    public final Mac mac;
    public final IdentityCredential identityCredential;

    /**
     * Accepts any mix of the four objects, all null included; androidx has one constructor per
     * kind.
     */
    public CryptoObject(Signature signature, Cipher cipher, Mac mac, IdentityCredential identityCredential) {
        this.signature = signature;
        this.cipher = cipher;
        this.mac = mac;
        this.identityCredential = identityCredential;
    }
}
