/*
 * Robolectric tests for the app's key-store channels: "security", which offers a named secure
 * store and EC device keys, and "device_key", whose signing waits for a biometric prompt. Most
 * tests send calls through the harness call helper and check the reply's value or error. To check
 * the stored data directly, the tests decrypt store files and verify signatures with the standard
 * JCA classes. Biometric outcomes are driven through Robolectric's biometric shadows, and
 * DartSide.idle is run before reading replies that only arrive after a prompt.
 */
package com.ixvora.nurviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.util.Base64;

import app.channel.PlatformChannelHandler;

import com.ixvora.nurviewer.start.DartSide;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import standin.BiometricPromptDevice;

/** The key store jobs: "nurviewer/security" (secure store, device key) and "nurviewer/device_key" (biometric key). */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest extends AppHarness {
    @Before
    public void start() {
        start(null);
    }

    /**
     * The varargs alternate keys and values, for example "name", n, "value", v, and args turns
     * them into the call's argument map.
     */
    private DartSide.Reply security(String method, Object... keysAndValues) throws InterruptedException {
        return call("security", method, args(keysAndValues));
    }

    private DartSide.Reply deviceKey(String method, Object... keysAndValues) throws InterruptedException {
        return call("device_key", method, args(keysAndValues));
    }

    /**
     * A null message skips the message check, for errors whose text depends on the platform.
     */
    private static void assertError(String code, String message, DartSide.Reply reply) {
        assertEquals(code, reply.errorCode);
        if (message != null) {
            assertEquals(message, reply.errorMessage);
        }
    }

    private File storeFile(String name) throws Exception {
        StringBuilder hex = new StringBuilder();
        // A store file's name is the first 40 hex digits (20 bytes) of the SHA-256 of the UTF-8
        // name, so any name, including one with a slash or non-ASCII letters, maps to one flat
        // file.
        for (byte b : MessageDigest.getInstance("SHA-256").digest(name.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return new File(new File(activity.getFilesDir(), "secure"), hex.substring(0, 40) + ".bin");
    }

    // --- nurviewer/security: secure store ---

    @Test
    public void secureStoreKeepsValuesEncryptedWithTheNameAsAssociatedData() throws Exception {
        String name = "sync/tökén";
        // Reading a name that was never written gives null, not an error.
        assertNull(security("secure.read", "name", name).value);
        assertTrue(security("secure.write", "name", name, "value", "first").implemented);
        assertNull(security("secure.write", "name", name, "value", "sécret 2").errorCode);
        assertEquals("sécret 2", security("secure.read", "name", name).value);

        // files/secure/<40 hex of SHA-256(name)>.bin = [iv length][iv][AES-256-GCM ciphertext + tag], AAD = name.
        File file = storeFile(name);
        byte[] stored = Files.readAllBytes(file.toPath());
        // The first byte is the IV length; 12 bytes is the usual GCM nonce size.
        assertEquals(12, stored[0]);
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        SecretKey key = (SecretKey) keyStore.getKey("nurviewer.store.v1", null);
        assertEquals(32, key.getEncoded().length);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // The 128-bit tag follows the IV; the IV occupies bytes 1 to 12 and the ciphertext starts
        // at byte 13.
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, stored, 1, 12));
        cipher.updateAAD(name.getBytes(StandardCharsets.UTF_8));
        assertEquals("sécret 2", new String(cipher.doFinal(stored, 13, stored.length - 13), StandardCharsets.UTF_8));
        // The check that no ".part" file remains shows that a write leaves only the final file
        // behind.
        assertFalse(new File(file.getPath() + ".part").exists());

        // The file of one name put under another name's path fails authentication.
        File other = storeFile("other");
        Files.copy(file.toPath(), other.toPath());
        // The name is the associated data, so decrypting under "other" fails the GCM tag check,
        // and the read reports "unavailable" without returning a value.
        assertError("unavailable", null, security("secure.read", "name", "other"));

        assertNull(security("secure.delete", "name", name).errorCode);
        assertFalse(file.exists());
        assertNull(security("secure.read", "name", name).value);
    }

    @Test
    public void securityChannelRejectsMissingOrEmptyArguments() throws Exception {
        // The error message is the name of the argument that is missing or empty.
        assertError("bad-argument", "value", security("secure.write", "name", "n"));
        assertError("bad-argument", "name", security("secure.read", "name", ""));
        assertError("bad-argument", "name", security("secure.delete"));
        assertError("bad-argument", "alias", security("deviceKey.open"));
        assertError("bad-argument", "data", security("deviceKey.sign", "alias", "a"));
        assertError("bad-argument", "alias", security("deviceKey.delete", "alias", ""));
        // An unknown method is answered as not implemented, not as an error.
        assertFalse(security("deviceKey.rotate", "alias", "a").implemented);
    }

    // --- nurviewer/security: device key ---

    @Test
    public void deviceKeySignsRawSignaturesVerifiableWithItsPoint() throws Exception {
        Map<?, ?> opened = (Map<?, ?>) security("deviceKey.open", "alias", "account").value;
        // No StrongBox here: the first try fails and the key is made again without it, in software.
        assertEquals("software", opened.get("provider"));
        // A second open with the same alias returns the same key and the same coordinates.
        assertEquals(opened, security("deviceKey.open", "alias", "account").value);
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
        parameters.init(new ECGenParameterSpec("secp256r1"));
        // The x and y coordinates rebuild the public point on P-256, so the signature can be
        // checked outside the app.
        PublicKey point = KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(
                new ECPoint(coordinate(opened.get("x")), coordinate(opened.get("y"))),
                parameters.getParameterSpec(ECParameterSpec.class)));

        byte[] data = "challenge".getBytes(StandardCharsets.UTF_8);
        DartSide.Reply signed = security("deviceKey.sign", "alias", "account", "data", data);
        assertNull(signed.errorMessage, signed.errorCode);
        byte[] signature = (byte[]) signed.value;
        // 64 bytes is r and s, 32 bytes each, in the raw P1363 format, not DER.
        assertEquals(64, signature.length);
        Signature verifier = Signature.getInstance("SHA256withECDSAinP1363Format");
        verifier.initVerify(point);
        verifier.update(data);
        assertTrue(verifier.verify(signature));

        assertNull(security("deviceKey.delete", "alias", "account").errorCode);
        assertError("unavailable", "IllegalStateException: no key account",
                security("deviceKey.sign", "alias", "account", "data", data));
        // After a delete, opening the alias again creates a new key, so the coordinates change.
        assertNotEquals(opened.get("x"), ((Map<?, ?>) security("deviceKey.open", "alias", "account").value).get("x"));
    }

    private static BigInteger coordinate(Object base64url) {
        // 32 bytes in unpadded base64url take 43 characters.
        assertEquals(43, ((String) base64url).length());
        return new BigInteger(1, Base64.decode((String) base64url, Base64.URL_SAFE | Base64.NO_PADDING));
    }

    @Test
    public void fixedWidthCoordinatesArePaddedOrTrimmedToThirtyTwoBytes() {
        // 0x0102 is left-padded with zeros to 32 bytes.
        byte[] small = PlatformChannelHandler.toFixed32(BigInteger.valueOf(0x0102));
        assertEquals(32, small.length);
        assertEquals(new BigInteger(1, small), BigInteger.valueOf(0x0102));
        // 2^255 + 1 fills 32 bytes exactly, but BigInteger's own encoding adds a sign byte; the
        // leading zero is dropped.
        BigInteger high = BigInteger.ONE.shiftLeft(255).add(BigInteger.ONE);
        byte[] trimmed = PlatformChannelHandler.toFixed32(high);
        assertEquals(32, trimmed.length);
        assertEquals(high, new BigInteger(1, trimmed));
        try {
            // 2^256 needs 33 bytes of magnitude, so it is rejected.
            PlatformChannelHandler.toFixed32(BigInteger.ONE.shiftLeft(256));
            throw new AssertionError("a 33-byte value was accepted");
        } catch (IllegalArgumentException expected) {
            assertEquals("value too wide", expected.getMessage());
        }
    }

    // --- nurviewer/device_key ---

    /** Sends a sign call whose answer comes after the prompt; returns where the envelope lands. */
    private AtomicReference<List<?>> sign(byte[] message) {
        // The reply arrives only after the prompt is resolved, so it lands in the reference and
        // stays null until then.
        AtomicReference<List<?>> answer = send("device_key", "sign", args("message", message));
        DartSide.idle();
        return answer;
    }

    @Test
    public void deviceKeySignsOnlyAfterTheBiometricPromptPasses() throws Exception {
        assertNull(deviceKey("existingKey").value);
        String publicKey = (String) ((Map<?, ?>) deviceKey("createKey").value).get("publicKey");
        assertEquals(publicKey, ((Map<?, ?>) deviceKey("existingKey").value).get("publicKey"));

        byte[] message = new byte[4096];
        AtomicReference<List<?>> answer = sign(message);
        // Before authentication there is no reply, only a shown prompt.
        assertNull(answer.get());
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        BiometricPromptDevice.authenticate();
        DartSide.idle();
        // A success envelope has one element, the signature.
        assertEquals(1, answer.get().size());
        // device_key signatures are DER-encoded, so the default ECDSA verifier is used, with the
        // X.509 public key from createKey.
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(KeyFactory.getInstance("EC").generatePublic(
                new X509EncodedKeySpec(Base64.decode(publicKey, Base64.NO_WRAP))));
        verifier.update(message);
        assertTrue(verifier.verify((byte[]) answer.get().get(0)));

        assertNull(deviceKey("deleteKey").errorCode);
        assertNull(deviceKey("existingKey").value);
        // After deleteKey, sign fails at once with this message.
        assertError("failed", "There is no device key.", deviceKey("sign", "message", new byte[] {1}));
    }

    @Test
    public void deviceKeySignsOnlyMessagesOfOneTo4096Bytes() throws Exception {
        deviceKey("createKey");
        String rule = "A message of 1 to 4096 bytes is needed.";
        assertError("failed", rule, deviceKey("sign"));
        assertError("failed", rule, deviceKey("sign", "message", new byte[0]));
        assertError("failed", rule, deviceKey("sign", "message", new byte[4097]));
        // A rejected message is answered before any prompt is shown.
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
    }

    @Test
    public void promptCancelsAndFailuresAreAnsweredAsSuch() throws Exception {
        deviceKey("createKey");
        AtomicReference<List<?>> answer = sign(new byte[] {1});
        BiometricPromptDevice.pressNegativeButton();
        DartSide.idle();
        // An error envelope starts with code and message; the negative button maps to "cancelled".
        assertEquals(List.of("cancelled", "Cancelled."), answer.get().subList(0, 2));

        answer = sign(new byte[] {2});
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED, "No fingerprints");
        DartSide.idle();
        // A biometric error other than a user cancel is passed on as "failed" with the platform's
        // message.
        assertEquals(List.of("failed", "No fingerprints"), answer.get().subList(0, 2));

        answer = sign(new byte[] {3});
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "User canceled");
        DartSide.idle();
        // A user cancel reported as an error also maps to "cancelled".
        assertEquals("cancelled", answer.get().get(0));
    }

    @Test
    public void deviceKeyIsSupportedOnlyWhileAStrongBiometricCanAuthenticate() throws Exception {
        assertEquals(true, deviceKey("isSupported").value);
        ((ShadowBiometricManager) Shadow.extract(activity.getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        assertEquals(false, deviceKey("isSupported").value);
    }
}
