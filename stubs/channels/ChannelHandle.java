/** Flutter embedding stand-in: BasicMessageChannel under another name (see a1.a_2). The shrunk build merged androidx.biometric's BiometricPrompt.CryptoObject into the same name, hence the second constructor and the crypto fields. */
package channels;

import android.security.identity.IdentityCredential;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public class ChannelHandle extends a1.a_2 {
    public final Cipher cipher;
    public final Signature signature;
    public final Mac mac;
    public final Object identityCredential;

    public ChannelHandle(w6.f_2 messenger, String name, w6.m_2 codec, Object taskQueue) {
        super(messenger, name, codec, taskQueue);
        this.cipher = null;
        this.signature = null;
        this.mac = null;
        this.identityCredential = null;
    }

    public ChannelHandle(Signature signature, Cipher cipher, Mac mac, IdentityCredential identityCredential) {
        super(null, null, null, null);
        this.signature = signature;
        this.cipher = cipher;
        this.mac = mac;
        this.identityCredential = identityCredential;
    }

    public void setHandler(w6.b handler) {
        D(handler);
    }
}
