/*
 * Answers the "nurviewer/device_key" channel with a hardware-backed ECDSA signing key. createKey
 * generates the P-256 pair inside AndroidKeyStore and returns only the base64 public key, built by
 * publicKeyInfo. sign looks up the private key under the same alias, ties a SHA256withECDSA
 * Signature to a BiometricPrompt, and leaves the reply to BiometricCallback. createKey must have
 * run before sign; otherwise sign answers "failed".
 */
package security;

import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import app.bridge.AppUtils;
import app.bridge.BiometricCallback;
import app.bridge.NativeMethodHandler;
import biometric.CryptoObject;
import io.flutter.plugin.common.BinaryMessenger;

import com.ixvora.nurviewer.MainActivity;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Collections;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

/**
 * The device-bound signing key on "nurviewer/device_key" (NativeMethodHandler kind 5): an EC P-256
 * key in the AndroidKeyStore under "nurviewer_os_key_v1" that signs only after a strong biometric
 * check.
 */
public final class DeviceKeyBridge {
    /**
     * Declared as Object but set only from the MainActivity constructor argument, so the cast in
     * sign holds.
     */
    public final Object host;
    // BiometricManager.Authenticators.BIOMETRIC_STRONG
    public final int authenticators = BiometricManager.Authenticators.BIOMETRIC_STRONG;

    public DeviceKeyBridge(MainActivity host, BinaryMessenger messenger) {
        this.host = host;
        // The channel is registered as soon as the object is built, so calls can arrive before
        // createKey has run.
        new MethodChannel(messenger, "nurviewer/device_key", 1).setMethodCallHandler(new NativeMethodHandler(this, 5));
    }

    /** Creates (or replaces) the key; every use of it needs a biometric check. */
    public static Map createKey() throws Exception {
        // The private key is generated and kept inside the keystore; only the public half leaves
        // this method.
        KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
        // Restricting the key to SHA-256 digests is what lets sign use SHA256withECDSA with it.
        generator.initialize(new KeyGenParameterSpec.Builder("nurviewer_os_key_v1", KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setUserAuthenticationRequired(true)
                .build());
        return publicKeyInfo(generator.generateKeyPair().getPublic().getEncoded());
    }

    /** The public key as base64 of its X.509 SubjectPublicKeyInfo encoding. */
    public static Map publicKeyInfo(byte[] encoded) {
        // NO_WRAP keeps the base64 text on a single line, with no line breaks inserted.
        return Collections.singletonMap("publicKey", Base64.encodeToString(encoded, Base64.NO_WRAP));
    }

    /** Signs message (SHA256withECDSA, DER) once the user passes the prompt; BiometricCallback replies. */
    public void sign(MethodChannel.Result result, byte[] message) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // AndroidKeyStore must be loaded, with a null parameter, before any entry can be read.
        keyStore.load(null);
        PrivateKey key = (PrivateKey) keyStore.getKey("nurviewer_os_key_v1", null);
        // getKey gives null when no entry exists under the alias, for example when createKey was
        // never called.
        if (key == null) {
            result.error("failed", "There is no device key.", null);
            return;
        }
        Signature signature = Signature.getInstance("SHA256withECDSA");
        // The Signature is initialised before the prompt, so the prompt can authorise this very
        // object for the signing.
        signature.initSign(key);
        MainActivity activity = (MainActivity) host;
        // The callback keeps both the channel result and the message, so it can sign and reply
        // once the prompt ends.
        BiometricCallback callback = new BiometricCallback(result, message);
        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(activity)
                .setTitle("NurViewer")
                .setDescription("Confirm it is you to sign with this device.")
                // 13 is BIOMETRIC_ERROR_NEGATIVE_BUTTON, reported as "cancelled".
                .setNegativeButton("Cancel", activity.getMainExecutor(), (dialog, which) -> callback.onAuthenticationError(13, "Cancelled."));
        // setAllowedAuthenticators exists only from API 30, so older releases skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            builder.setAllowedAuthenticators(authenticators);
        }
        // The CancellationSignal is not kept, so nothing here can cancel the prompt once it is
        // shown.
        builder.build().authenticate(AppUtils.wrapForBiometricPrompt(new CryptoObject(signature, null, null, null)), new CancellationSignal(), activity.getMainExecutor(), callback);
    }
}
