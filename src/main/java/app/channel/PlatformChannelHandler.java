/*
 * Bundles several unrelated platform-side services into one class: the int kind picks the
 * behaviour and the untyped target field holds the collaborator it needs. The services are
 * method-channel dispatch for content sensitivity, spell check, text input and a security channel;
 * a signing key held in the key store; an AES-GCM encrypted name/value store in a files directory;
 * a card transfer into a deck and note content provider; and cursor, localized string, event sink
 * and camera quirk helpers. Each method casts target to the type it needs, so an instance only
 * works for the methods that match how it was constructed. The security constructor registers the
 * instance itself, and calls on that channel reach the key and store methods through
 * onMethodCall's default branch. Card transfer nests instances: the outer one's target is an inner
 * instance whose target is the provider bridge, and the outer one calls the inner one's catalog,
 * lookup and insert methods.
 */
package app.channel;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import android.text.Html;
import android.util.Base64;
import android.view.PointerIcon;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;

import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk;
import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk;
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;

import app.bridge.AnkiDroidBridge;
import app.bridge.AnkiTransferOutcome;
import app.bridge.SafeCharFilter;
import app.bridge.TransferCard;
import app.bridge.TtsException;

import app.camera.CallbackSwitch;

import app.folders.ContinueCheck;

import kotlin.jdk7.AutoCloseableKt;

import billing.override.EditTarget;
import billing.override.RangeChecks;

import camera.CameraQuirks;

import androidx.camera.core.internal.compat.quirk.DeviceQuirks;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

import events.EventRelay;

import kotlin.io.FilesKt;

import inject.InstanceProvider;

import keystore.KeySpecCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import locale.LocaleHelper;

import maps.ArrayBackedMap;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;
import io.flutter.plugin.editing.SpellCheckPlugin;
import io.flutter.plugin.editing.TextInputMethodHandler;
import io.flutter.plugin.editing.TextInputPlugin;
import io.flutter.plugin.mouse.MouseCursorPlugin;
import messaging.EventOutlet;
import messaging.StreamListener;


import provider.AnkiUris;

import providers.ValueProvider;

import quirk.QuirkList;

import sensitive.ContentSensitivity;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlin.Pair;

import io.flutter.embedding.android.FlutterView;
import ui.SuccessNotifier;

import viewcompat.InsetsState;
import viewcompat.ViewInsets;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlatformChannelHandler implements MethodChannel.MethodCallHandler, StreamListener, InstanceProvider {
    /**
     * Kinds 0, 2 and 4 select the content-sensitivity, spell-check and text-input branches of
     * onMethodCall, and every other value selects the key and secure-store branch; the
     * constructors also use it to choose which quirk or channel to set up.
     */
    public final int kind;
    /**
     * Untyped collaborator whose real type depends on use: each method casts it, for example to
     * EventRelay in onListen, File in the store methods, AnkiDroidBridge for provider access, or
     * PlatformChannelHandler for the channel wrappers and transferCards. A wrong type fails with
     * ClassCastException at the cast, not at construction.
     */
    public Object target;

    public PlatformChannelHandler(int kind) {
        this.kind = kind;
        // Kinds 6 and 7 store their own quirk lookups; any other kind, including 8 and 14, takes
        // the default lookup.
        switch (kind) {
            case 6:
                {
                    target = CameraQuirks.current().find(SmallDisplaySizeQuirk.class);
                    return;
                }
            case 7:
                // Kind 7 uses the static DeviceQuirks list instead of CameraQuirks.current();
                // jpegDataLength checks this target for null before it trims anything.
                target = DeviceQuirks.QUIRKS.find(LargeJpegImageQuirk.class);
                return;
            default:
                {
                    target = CameraQuirks.current().find(CloseCameraDeviceOnCameraGraphCloseQuirk.class);
                    return;
                }
        }
    }

    /**
     * Creates an EC key pair on the secp256r1 curve inside the Android key store under alias,
     * usable only for signing with SHA-256 digests. The returned KeyPair is dropped because the
     * key store keeps the entry, and callers read it back by alias. The strongBox request is
     * applied only on API 28 and above, so older devices get a normal key without notice. Failures
     * surface as the declared exceptions, which openDeviceKey catches in order to retry.
     */
    public static final void generateSigningKey(String alias, boolean strongBox)
            throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1")).setDigests("SHA-256");
        if (strongBox && Build.VERSION.SDK_INT >= 28) {
            KeySpecCompat.requestStrongBox(builder);
        }
        KeyGenParameterSpec spec = builder.build();
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
        keyPairGenerator.initialize(spec);
        keyPairGenerator.generateKeyPair();
    }

    /**
     * Returns the public half of the signing key as a map: x and y are unpadded base64url of the
     * 32-byte big-endian coordinates, and provider names where the private key lives. The first
     * call for an alias creates the key, and later calls reuse it. Example: each 32-byte
     * coordinate encodes to 43 characters, because 256 bits divided into 6-bit groups rounds up to
     * 43.
     */
    public static Map openDeviceKey(String alias) throws IOException, InvalidAlgorithmParameterException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException, InvalidKeySpecException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android key store takes no stream or password, but load must still run before any
        // lookup; an unloaded KeyStore throws KeyStoreException.
        keyStore.load(null);
        if (!keyStore.containsAlias(alias)) {
            try {
                // The first attempt asks for hardware backing. Any Exception from it, not only an
                // unsupported-hardware failure, leads to the fallback below.
                generateSigningKey(alias, true);
            } catch (Exception e) {
                // Retry without the hardware-backed option after removing any partial entry
                KeyStore retryStore = KeyStore.getInstance("AndroidKeyStore");
                retryStore.load(null);
                retryStore.deleteEntry(alias);
                generateSigningKey(alias, false);
            }
        }
        // A null certificate skips the whole block and ends in throwIllegalState with the alias in
        // the message.
        Certificate certificate = keyStore.getCertificate(alias);
        if (certificate != null) {
            ECPublicKey ecKey = (ECPublicKey) certificate.getPublicKey();
            Key storedKey = keyStore.getKey(alias, null);
            Key privateKey = (PrivateKey) storedKey;
            // KeyInfo is obtained through a key-store KeyFactory for the key's own algorithm and
            // is used only to report where the key is held.
            KeyInfo keyInfo = KeyFactory.getInstance(privateKey.getAlgorithm(), "AndroidKeyStore")
                    .getKeySpec(privateKey, KeyInfo.class);
            // The security level is only read on API 31 and above. Below that, or when the level
            // is not StrongBox, isInsideSecureHardware chooses between tee and software.
            String provider = Build.VERSION.SDK_INT >= 31 && keyInfo.getSecurityLevel() == KeyProperties.SECURITY_LEVEL_STRONGBOX ? "strongbox"
                    : keyInfo.isInsideSecureHardware() ? "tee" : "software";
            Pair[] entries = new Pair[3];
            BigInteger affineX = ecKey.getW().getAffineX();
            // URL_SAFE, NO_WRAP and NO_PADDING give a single-line base64url value with no trailing
            // padding. toFixed32 makes each coordinate exactly 32 bytes, so leading zero bytes are
            // kept and any sign byte is dropped.
            entries[0] = new Pair("x", Base64.encodeToString(toFixed32(affineX), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            BigInteger affineY = ecKey.getW().getAffineY();
            entries[1] = new Pair("y", Base64.encodeToString(toFixed32(affineY), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
            entries[2] = new Pair("provider", provider);
            return MapsKt.mapOf(entries);
        }
        Intrinsics.throwIllegalState("no certificate for ".concat(alias));
        return null;
    }

    /**
     * An empty string is treated the same as a missing argument. Both reach throwIllegalArgument with the key
     * name.
     */
    public static String requireString(MethodCall call, String key) {
        // Because of the cast, a non-String argument fails with ClassCastException, and
        // onMethodCall reports that as unavailable rather than bad-argument.
        String value = (String) call.argument(key);
        if (value != null) {
            if (value.length() <= 0) {
                value = null;
            }
            if (value != null) {
                return value;
            }
        }
        Intrinsics.throwIllegalArgument(key);
        return null;
    }

    /**
     * One-shot wiring: succeeds only while target is still null, as the (int, boolean) constructor
     * leaves it, and a second call throws IllegalStateException. get() forwards to the delegate
     * stored here.
     */
    public static void setDelegate(PlatformChannelHandler handler, InstanceProvider delegate) {
        if (handler.target != null) {
            throw new IllegalStateException();
        }
        handler.target = delegate;
    }

    /**
     * Signs data with the alias's private key using SHA256withECDSA, then turns the DER signature
     * into a fixed 64-byte form: r followed by s, each 32 bytes big-endian. A missing key, or an
     * entry that is not a private key, ends in throwIllegalState; an unexpected DER layout ends in
     * throwIllegalArgument with malformed signature.
     */
    public static byte[] signWithDeviceKey(byte[] data, String alias) throws IOException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableKeyException,
            CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        PrivateKey privateKey = null;
        keyStore.load(null);
        Key storedKey = keyStore.getKey(alias, null);
        if (storedKey instanceof PrivateKey) {
            privateKey = (PrivateKey) storedKey;
        }
        if (privateKey != null) {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(privateKey);
            signature.update(data);
            byte[] der = signature.sign();
            // DER sequence: skip the header, then read the INTEGER values r and s
            byte lengthByte = der[1];
            int offset;
            // In long form, the low seven bits give the number of length bytes that follow.
            // Example: der[1] = 0x81 gives offset 1 + 2 = 3, while a short-form byte such as 0x44
            // gives offset 2.
            if ((lengthByte & 0x80) != 0) {
                offset = (lengthByte & 0x7f) + 2;
            } else {
                offset = 2;
            }
            // Tag 2 is the DER INTEGER tag. r's length byte follows it, and r's bytes start right
            // after that.
            if (der[offset] == 2) {
                int rLength = der[offset + 1] & 0xff;
                int rStart = offset + 2;
                int rEnd = rStart + rLength;
                RangeChecks.checkEnd(rEnd, der.length);
                // r carries a leading zero byte when its top bit is set, giving 33 bytes;
                // BigInteger(1, r) reads it as unsigned and toFixed32 drops the extra byte. A
                // short r, such as 31 bytes, is padded on the left to 32.
                byte[] r = Arrays.copyOfRange(der, rStart, rEnd);
                // s's tag sits right after r, at offset plus the two tag and length bytes plus
                // rLength. Example: offset 2 and rLength 33 give sOffset 37.
                int sOffset = rLength + 2 + offset;
                if (der[sOffset] == 2) {
                    int sLength = der[sOffset + 1] & 0xff;
                    int sStart = sOffset + 2;
                    int sEnd = sLength + sStart;
                    RangeChecks.checkEnd(sEnd, der.length);
                    byte[] s = Arrays.copyOfRange(der, sStart, sEnd);
                    // A signature that parses always yields 64 bytes: 32 for r, then 32 for s.
                    return ArraysKt.plus(toFixed32(new BigInteger(1, r)), toFixed32(new BigInteger(1, s)));
                }
                Intrinsics.throwIllegalArgument("malformed signature");
                return null;
            }
            Intrinsics.throwIllegalArgument("malformed signature");
            return null;
        }
        Intrinsics.throwIllegalState("no key ".concat(alias));
        return null;
    }

    /**
     * Returns the AES key for the encrypted store, creating it on first use under a fixed alias as
     * a 256-bit GCM, no-padding key for encrypt and decrypt. readSecure and writeSecure both call
     * it, so every stored file depends on this one key. Deleting the entry or changing the alias
     * means old files are decrypted with a new key and fail the GCM check.
     */
    public static SecretKey storeKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        SecretKey secretKey = null;
        keyStore.load(null);
        Key storedKey = keyStore.getKey("nurviewer.store.v1", null);
        // Anything other than a SecretKey under the alias, including no entry at all, leads to
        // generation below.
        if (storedKey instanceof SecretKey) {
            secretKey = (SecretKey) storedKey;
        }
        if (secretKey != null) {
            return secretKey;
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        keyGenerator.init(new KeyGenParameterSpec.Builder("nurviewer.store.v1", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding").setKeySize(256).build());
        return keyGenerator.generateKey();
    }

    /**
     * Snapshots the shared counters into a result: the total is the batch size, and added and
     * skipped are the values reached so far, so an early exit reports partial progress.
     */
    public static final AnkiTransferOutcome outcome(ArrayList cards, Ref.IntRef added, Ref.IntRef skipped,
            String status) {
        return new AnkiTransferOutcome(cards.size(), added.element, skipped.element, status);
    }

    /**
     * Converts a non-negative value to exactly 32 big-endian bytes. Example: a 256-bit value with
     * its top bit set gives 33 bytes from toByteArray, starting with 0, which are cut to 32; a
     * value whose encoding is 30 bytes gets two zero bytes in front. Anything still wider than 32
     * bytes ends in throwIllegalArgument with value too wide.
     */
    public static byte[] toFixed32(BigInteger value) {
        byte[] bytes = value.toByteArray();
        // Drop the sign byte that toByteArray adds for positive values
        if (bytes.length > 32 && bytes[0] == 0) {
            int length = bytes.length;
            RangeChecks.checkEnd(length, bytes.length);
            bytes = Arrays.copyOfRange(bytes, 1, length);
        }
        if (bytes.length <= 32) {
            return ArraysKt.plus(new byte[32 - bytes.length], bytes);
        }
        Intrinsics.throwIllegalArgument("value too wide");
        return null;
    }

    /**
     * Stores the sink on the EventRelay held in target so it can forward events; onCancel clears
     * the same field.
     */
    @Override
    public void onListen(EventOutlet sink) {
        ((EventRelay) target).sink = sink;
    }

    /**
     * Sets the Flutter view's pointer icon from a cursor name. The name-to-icon table is built on
     * the first call and cached in the static MouseCursorPlugin.systemCursorConstants, so every
     * later caller shares it.
     */
    public void activateSystemCursor(String cursorName) {
        View view = (FlutterView) ((MouseCursorPlugin) target).view;
        Integer basic = PointerIcon.TYPE_ARROW;
        // Several names share an icon: move uses the all-scroll icon, noDrop uses forbidden's
        // no-drop icon, and all resize names collapse onto the horizontal, vertical and two
        // diagonal double arrows.
        if (MouseCursorPlugin.systemCursorConstants == null) {
            ArrayBackedMap cursors = new ArrayBackedMap(0);
            cursors.put("alias", PointerIcon.TYPE_ALIAS);
            Integer allScroll = PointerIcon.TYPE_ALL_SCROLL;
            cursors.put("allScroll", allScroll);
            cursors.put("basic", basic);
            cursors.put("cell", PointerIcon.TYPE_CELL);
            cursors.put("click", PointerIcon.TYPE_HAND);
            cursors.put("contextMenu", PointerIcon.TYPE_CONTEXT_MENU);
            cursors.put("copy", PointerIcon.TYPE_COPY);
            Integer forbidden = PointerIcon.TYPE_NO_DROP;
            cursors.put("forbidden", forbidden);
            cursors.put("grab", PointerIcon.TYPE_GRAB);
            cursors.put("grabbing", PointerIcon.TYPE_GRABBING);
            cursors.put("help", PointerIcon.TYPE_HELP);
            cursors.put("move", allScroll);
            cursors.put("none", PointerIcon.TYPE_NULL);
            cursors.put("noDrop", forbidden);
            cursors.put("precise", PointerIcon.TYPE_CROSSHAIR);
            cursors.put("text", PointerIcon.TYPE_TEXT);
            Integer horizontal = PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW;
            cursors.put("resizeColumn", horizontal);
            Integer vertical = PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW;
            cursors.put("resizeDown", vertical);
            Integer upRightDiagonal = PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW;
            // Diagonal names pair opposite corners: resizeDownLeft, resizeUpRight and
            // resizeUpRightDownLeft all use the top-right diagonal arrow, and the other three
            // diagonal names use the top-left one.
            cursors.put("resizeDownLeft", upRightDiagonal);
            Integer upLeftDiagonal = PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW;
            cursors.put("resizeDownRight", upLeftDiagonal);
            cursors.put("resizeLeft", horizontal);
            cursors.put("resizeLeftRight", horizontal);
            cursors.put("resizeRight", horizontal);
            cursors.put("resizeRow", vertical);
            cursors.put("resizeUp", vertical);
            cursors.put("resizeUpDown", vertical);
            cursors.put("resizeUpLeft", upLeftDiagonal);
            cursors.put("resizeUpRight", upRightDiagonal);
            cursors.put("resizeUpLeftDownRight", upLeftDiagonal);
            cursors.put("resizeUpRightDownLeft", upRightDiagonal);
            cursors.put("verticalText", PointerIcon.TYPE_VERTICAL_TEXT);
            cursors.put("wait", PointerIcon.TYPE_WAIT);
            cursors.put("zoomIn", PointerIcon.TYPE_ZOOM_IN);
            cursors.put("zoomOut", PointerIcon.TYPE_ZOOM_OUT);
            MouseCursorPlugin.systemCursorConstants = cursors;
        }
        // A name missing from the table, such as spinner, falls back to basic, the arrow icon.
        int iconType = (Integer) MouseCursorPlugin.systemCursorConstants.getOrDefault(cursorName, basic);
        view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), iconType));
    }

    /**
     * Reads the provider's deck and note-type tables and returns a Pair of lists. The first list
     * holds the regular decks as maps with id and name; the second holds the two-field note types
     * as maps with id, name and fields. A null cursor from either query throws TtsException
     * collectionUnavailable. More than 5000 rows in either table throws catalogTooLarge, and that
     * count includes rows that are later filtered out.
     */
    public Pair loadCatalog() throws IOException {
        try {
            ArrayList decks = new ArrayList<>();
            AnkiDroidBridge bridge = (AnkiDroidBridge) target;
            ContentResolver contentResolver = bridge.activity.getContentResolver();
            Cursor cursor = contentResolver.query(AnkiUris.of("decks"), new String[]{"deck_id", "deck_name", "deck_dyn"},
                    null, null, null);
            if (cursor == null) {
                throw new TtsException("collectionUnavailable");
            }
            Throwable failure;
            // Any Throwable from the deck loop is stored in failure and rethrown after
            // closeFinally closes the deck cursor, so the cursor does not stay open when reading
            // fails.
            readDecks: {
                int count;
                try {
                    count = 0;
                } catch (Throwable e) {
                    failure = e;
                    break readDecks;
                }
                while (true) {
                    boolean moveToNext;
                    try {
                        moveToNext = cursor.moveToNext();
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    if (moveToNext) {
                        try {
                            if (++count > 5000) {
                                throw new TtsException("catalogTooLarge");
                            }
                            long deckId = cursor.getLong(0);
                            // Only regular decks; filtered decks are skipped
                            if (deckId > 0L && cursor.getInt(2) == 0) {
                                Pair[] entries = new Pair[2];
                                entries[0] = new Pair("id", deckId);
                                entries[1] = new Pair("name", cursor.getString(1));
                                decks.add(MapsKt.mapOf(entries));
                            }
                            continue;
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    }
                    // The deck cursor is closed before the model query starts, so on the success
                    // path only one cursor is open at a time.
                    cursor.close();
                    ArrayList models = new ArrayList<>();
                    ContentResolver modelResolver = bridge.activity.getContentResolver();
                    Cursor modelCursor = modelResolver.query(AnkiUris.of("models"),
                            new String[]{"_id", "name", "field_names", "num_cards", "type"}, null, null, null);
                    if (modelCursor == null) {
                        throw new TtsException("collectionUnavailable");
                    }
                    int modelCount = 0;
                    try {
                        while (modelCursor.moveToNext()) {
                            if (++modelCount > 5000) {
                                throw new TtsException("catalogTooLarge");
                            }
                            String fieldNames = modelCursor.getString(2);
                            // field_names is split on the U+001F separator. Example: Front,
                            // U+001F, Back gives two fields and passes; three names fail the size
                            // check, and an empty string gives one empty field.
                            List fields = StringsKt.split(fieldNames, new char[]{'\u001f'}, false, 0);
                            long modelId = modelCursor.getLong(0);
                            // Standard note types with exactly two fields and at least one card template
                            if (modelId > 0L && fields.size() == 2 && modelCursor.getInt(3) >= 1
                                    && modelCursor.getInt(4) == 0) {
                                Pair[] entries = new Pair[3];
                                entries[0] = new Pair("id", modelId);
                                entries[1] = new Pair("name", modelCursor.getString(1));
                                entries[2] = new Pair("fields", fields);
                                models.add(MapsKt.mapOf(entries));
                            }
                        }
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            AutoCloseableKt.closeFinally(modelCursor, e);
                        }
                    }
                    modelCursor.close();
                    return new Pair(decks, models);
                }
            }
            try {
                throw failure;
            } finally {
                AutoCloseableKt.closeFinally(cursor, failure);
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original Throwable unchanged, so callers see the real
            // TtsException or provider exception even though this method only declares
            // IOException.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checks whether a note of the given note type already has the card's term as its first field.
     * The query is first narrowed by the checksum column; then each candidate's first field is
     * cleaned and compared exactly, so a checksum collision does not produce a false match.
     */
    public boolean noteExists(long modelId, TransferCard card) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        String term = card.key;
        byte[] bytes = term.getBytes(Charsets.UTF_8);
        byte[] hash = digest.digest(bytes);
        // Checksum built from the first four bytes of the SHA-1 of the term
        Iterator iterator = ArraysKt.take(hash, 4).iterator();
        long checksum = 0L;
        while (iterator.hasNext()) {
            // Builds an unsigned big-endian number from four bytes, and & 0xffL stops negative
            // bytes from sign-extending. Example: bytes 0x12 0x34 0xAB 0xCD give 0x1234ABCD, which
            // is 305441741; without the mask, 0xAB would read as -85.
            checksum = checksum << 8 | ((Number) iterator.next()).byteValue() & 0xffL;
        }
        // Both values are longs, so the selection text holds only digits, minus signs and the
        // fixed keywords.
        String selection = "mid=" + modelId + " AND csum=" + checksum;
        ContentResolver contentResolver = ((AnkiDroidBridge) target).activity.getContentResolver();
        Cursor cursor = contentResolver.query(AnkiUris.of("notes_v2"), new String[]{"flds"}, selection, null, null);
        if (cursor == null) {
            throw new TtsException("collectionUnavailable");
        }
        boolean found;
        search: {
            try {
                String firstField;
                do {
                    boolean moveToNext = cursor.moveToNext();
                    found = false;
                    if (!moveToNext) {
                        break search;
                    }
                    firstField = cursor.getString(0);
                    // Only the text before the first U+001F is compared; a field string with no
                    // separator is used whole.
                    int separator = StringsKt.indexOf(firstField, '\u001f', 0, false);
                    if (separator != -1) {
                        firstField = firstField.substring(0, separator);
                    }
                } while (!Intrinsics.areEqual(Normalizer.normalize(StringsKt.trim(Html.fromHtml(firstField, Html.FROM_HTML_MODE_LEGACY).toString()).toString(),
                        Normalizer.Form.NFC), term));
                // Reached only when a row's first field, after its HTML is turned into plain text,
                // trimmed and NFC-normalized, equals term exactly; term itself is not normalized
                // here.
                found = true;
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    AutoCloseableKt.closeFinally(cursor, e);
                }
            }
        }
        // Closes the cursor on both the found and not-found paths; the catch above closes it when
        // reading fails.
        cursor.close();
        return found;
    }

    /**
     * Dispatches by kind, and each branch replies through result once except where noted below.
     * The locals set first are defaults used by the branches: 3 is the fallback sensitivity reply,
     * 2 is the level requested for index 2, and index drives the transform loop.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        int sensitivity = 3;
        int requested = 2;
        boolean supported = true;
        int index = 0;
        switch (kind) {
            case 0:
                {
                    // target is an outer handler, as set up by the (messenger, kind) constructor,
                    // and that handler's own target holds the ContentSensitivity, read fresh on
                    // each call. While it is null, the call returns without any reply.
                    PlatformChannelHandler owner = (PlatformChannelHandler) target;
                    ContentSensitivity contentSensitivity = (ContentSensitivity) owner.target;
                    if (contentSensitivity != null) {
                        switch ((String) call.method) {
                            case "SensitiveContent.getContentSensitivity":
                                try {
                                    // Maps the provider's value to the reply: 0, 1 and 2 pass
                                    // through, and any other value leaves the default 3. Example:
                                    // a value of 7 replies 3.
                                    int current = contentSensitivity.getSensitivity();
                                    if (current != 0) {
                                        if (current != 1) {
                                            if (current == 2) {
                                                sensitivity = 2;
                                            }
                                        } else {
                                            sensitivity = 1;
                                        }
                                    } else {
                                        sensitivity = 0;
                                    }
                                    result.success(sensitivity);
                                    break;
                                } catch (IllegalStateException | IllegalArgumentException e) {
                                    result.error("error", e.getMessage(), null);
                                    break;
                                }
                            case "SensitiveContent.setContentSensitivity":
                                {
                                    // The Integer cast happens outside the try, so a non-integer
                                    // argument throws out of onMethodCall instead of producing an
                                    // error reply.
                                    int sensitivityIndex = (Integer) call.arguments;
                                    try {
                                        ContentSensitivity current = (ContentSensitivity) owner.target;
                                        // An unknown index is reported through throwIllegalArgument and then
                                        // treated as 0.
                                        if (sensitivityIndex != 0) {
                                            if (sensitivityIndex == 1) {
                                                requested = 1;
                                            } else if (sensitivityIndex != 2) {
                                                Intrinsics.throwIllegalArgument(SuccessNotifier.joinWithInt("contentSensitivityIndex ", sensitivityIndex,
                                                        " not known to the SensitiveContentChannel."));
                                                requested = 0;
                                            }
                                        } else {
                                            requested = 0;
                                        }
                                        current.setSensitivity(requested);
                                        result.success(null);
                                        break;
                                    } catch (IllegalStateException | IllegalArgumentException e) {
                                        result.error("error", e.getMessage(), null);
                                        break;
                                    }
                                }
                            case "SensitiveContent.isSupported":
                                {
                                    // Replies true only on API 35 and above; supported stays true
                                    // throughout the method.
                                    result.success(Build.VERSION.SDK_INT < 35 ? false : supported);
                                    break;
                                }
                            default:
                                result.notImplemented();
                                break;
                        }
                    }
                    return;
                }
            case 2:
                {
                    // Uses the same outer and inner handler pattern as kind 0; with no spell check
                    // plugin set, the call gets no reply.
                    PlatformChannelHandler owner = (PlatformChannelHandler) target;
                    if (owner.target != null) {
                        String method = (String) call.method;
                        Object arguments = call.arguments;
                        if (!method.equals("SpellCheck.initiateSpellCheck")) {
                            result.notImplemented();
                        } else {
                            try {
                                // The arguments are a list of locale, then text. result is passed
                                // on, so this branch replies itself only on IllegalStateException
                                // and otherwise leaves the reply to initiateSpellCheck.
                                ArrayList list = (ArrayList) arguments;
                                String locale = (String) list.get(0);
                                String text = (String) list.get(1);
                                ((SpellCheckPlugin) owner.target).initiateSpellCheck(locale, text, result);
                            } catch (IllegalStateException e) {
                                result.error("error", e.getMessage(), null);
                            }
                        }
                    }
                    return;
                }
            case 4:
                {
                    // With no handler set on the bridge, the call returns without a reply; every
                    // case below replies either success or an error carrying the JSON message.
                    TextInputBridge bridge = (TextInputBridge) target;
                    TextInputMethodHandler handler = (TextInputMethodHandler) bridge.handler;
                    if (handler != null) {
                        String method = (String) call.method;
                        Object arguments = call.arguments;
                        switch (method) {
                            case "TextInput.setPlatformViewClient":
                                try {
                                    JSONObject object = (JSONObject) arguments;
                                    // getInt makes platformViewId required, failing with
                                    // JSONException when it is absent; usesVirtualDisplay defaults
                                    // to false.
                                    int viewId = object.getInt("platformViewId");
                                    boolean usesVirtualDisplay = object.optBoolean("usesVirtualDisplay", false);
                                    TextInputPlugin plugin = handler.textInputPlugin;
                                    View view = plugin.mView;
                                    // A virtual-display platform view needs the host view focused
                                    // and input restarted. Other platform views only record the
                                    // target and clear lastInputConnection.
                                    if (usesVirtualDisplay) {
                                        view.requestFocus();
                                        plugin.inputTarget = new EditTarget(3, viewId);
                                        plugin.mImm.restartInput(view);
                                        plugin.mRestartInputPending = false;
                                    } else {
                                        plugin.inputTarget = new EditTarget(4, viewId);
                                        plugin.lastInputConnection = null;
                                    }
                                    result.success(null);
                                    break;
                                } catch (JSONException e) {
                                    result.error("error", e.getMessage(), null);
                                    break;
                                }
                            case "TextInput.setEditingState":
                                try {
                                    // A JSONException from EditingState.fromJson becomes an error
                                    // reply before setEditingState runs.
                                    handler.setEditingState(EditingState.fromJson((JSONObject) arguments));
                                    result.success(null);
                                    break;
                                } catch (JSONException e) {
                                    result.error("error", e.getMessage(), null);
                                    break;
                                }
                            case "TextInput.setClient":
                                try {
                                    JSONArray array = (JSONArray) arguments;
                                    // The arguments are a two-element array: the client id, then
                                    // the configuration object parsed by
                                    // InputConfiguration.fromJson.
                                    int clientId = array.getInt(0);
                                    JSONObject jsonObject = array.getJSONObject(1);
                                    handler.setClient(clientId,
                                            InputConfiguration.fromJson(jsonObject));
                                    result.success(null);
                                    break;
                                } catch (JSONException e) {
                                    result.error("error", e.getMessage(), null);
                                    break;
                                }
                            case "TextInput.hide":
                                {
                                    TextInputPlugin plugin = handler.textInputPlugin;
                                    // Kind 4 is the target that setPlatformViewClient sets for
                                    // platform views without a virtual display. For it, only the
                                    // view-exited notice is sent; for any other target, the soft
                                    // keyboard is also hidden from the view's window.
                                    if (plugin.inputTarget.kind == 4) {
                                        plugin.notifyViewExited();
                                    } else {
                                        View view = plugin.mView;
                                        plugin.notifyViewExited();
                                        plugin.mImm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                                    }
                                    result.success(null);
                                    break;
                                }
                            case "TextInput.show":
                                {
                                    TextInputPlugin plugin = handler.textInputPlugin;
                                    InputMethodManager inputMethodManager = plugin.mImm;
                                    View view = plugin.mView;
                                    InputConfiguration configuration = plugin.configuration;
                                    // A configuration whose input type code is 11 hides the
                                    // keyboard instead of showing it; with no configuration, the
                                    // keyboard is shown.
                                    if (configuration != null && configuration.inputType.type == 11) {
                                        plugin.notifyViewExited();
                                        inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                                    } else {
                                        view.requestFocus();
                                        inputMethodManager.showSoftInput(view, 0);
                                    }
                                    result.success(null);
                                    break;
                                }
                            case "TextInput.sendAppPrivateCommand":
                                try {
                                    JSONObject object = (JSONObject) arguments;
                                    // getString makes both keys required. An empty data string
                                    // sends no bundle at all rather than an empty one.
                                    String action = object.getString("action");
                                    String data = object.getString("data");
                                    Bundle bundle;
                                    if (data != null && !data.isEmpty()) {
                                        bundle = new Bundle();
                                        bundle.putString("data", data);
                                    } else {
                                        bundle = null;
                                    }
                                    TextInputPlugin plugin = handler.textInputPlugin;
                                    plugin.mImm.sendAppPrivateCommand(plugin.mView, action, bundle);
                                    result.success(null);
                                    break;
                                } catch (JSONException e) {
                                    result.error("error", e.getMessage(), null);
                                    break;
                                }
                            case "TextInput.setEditableSizeAndTransform":
                                try {
                                    JSONObject object = (JSONObject) arguments;
                                    double width = object.getDouble("width");
                                    double height = object.getDouble("height");
                                    JSONArray jsonArray = object.getJSONArray("transform");
                                    // Exactly 16 values are read: fewer entries fail with
                                    // JSONException, and extra ones are ignored. index starts at 0
                                    // from the method's local and is used only here.
                                    double[] transform = new double[16];
                                    for (; index < 16; index++) {
                                        transform[index] = jsonArray.getDouble(index);
                                    }
                                    handler.setEditableSizeAndTransform(width, height, transform);
                                    result.success(null);
                                    break;
                                } catch (JSONException e) {
                                    result.error("error", e.getMessage(), null);
                                    break;
                                }
                            case "TextInput.finishAutofillContext":
                                {
                                    boolean shouldSave = (Boolean) arguments;
                                    // Without an AutofillManager, the call still replies success
                                    // and does nothing else.
                                    AutofillManager autofillManager = handler.textInputPlugin.afm;
                                    if (autofillManager != null) {
                                        if (shouldSave) {
                                            autofillManager.commit();
                                        } else {
                                            autofillManager.cancel();
                                        }
                                    }
                                    result.success(null);
                                    break;
                                }
                            case "TextInput.clearClient":
                                {
                                    TextInputPlugin plugin = handler.textInputPlugin;
                                    View view = plugin.mView;
                                    // Kind 3 is the target set for virtual-display platform views;
                                    // for it the client stays in place and only success is sent.
                                    // Otherwise all client state is dropped and the target is
                                    // reset to EditTarget(1, 0).
                                    if (plugin.inputTarget.kind != 3) {
                                        plugin.mEditable.removeEditingStateListener(plugin);
                                        plugin.notifyViewExited();
                                        plugin.configuration = null;
                                        plugin.autofillConfiguration = null;
                                        plugin.inputTarget = new EditTarget(1, 0);
                                        plugin.lastClientRect = null;
                                        // Input restarts only when root insets are available and
                                        // report type 8 as not visible; with no insets, nothing
                                        // restarts.
                                        InsetsState insets = ViewInsets.rootInsets(view);
                                        if (insets != null && !insets.impl.isVisible(8)) {
                                            plugin.mImm.restartInput(view);
                                        }
                                    }
                                    result.success(null);
                                    break;
                                }
                            case "TextInput.requestAutofill":
                                {
                                    TextInputPlugin plugin = handler.textInputPlugin;
                                    View view = plugin.mView;
                                    AutofillManager autofillManager = plugin.afm;
                                    if (autofillManager != null && plugin.autofillConfiguration != null) {
                                        // Assumes configuration is non-null whenever
                                        // autofillConfiguration is. The identifier's hashCode
                                        // serves as the autofill virtual id.
                                        String identifier = (String) plugin.configuration.autofill.identifier;
                                        int[] location = new int[2];
                                        view.getLocationOnScreen(location);
                                        // lastClientRect holds the editable's bounds relative to the view.
                                        // Adding the view's screen position gives the screen
                                        // coordinates autofill expects.
                                        Rect rect = new Rect(plugin.lastClientRect);
                                        rect.offset(location[0], location[1]);
                                        autofillManager.notifyViewEntered(view, identifier.hashCode(), rect);
                                    }
                                    result.success(null);
                                    break;
                                }
                            default:
                                result.notImplemented();
                                break;
                        }
                    }
                    return;
                }
            default:
                {
                    // The explicit data check below throws IllegalArgumentException and so replies
                    // bad-argument. Any other Exception replies unavailable with its simple class
                    // name and message, and an unknown method replies notImplemented.
                    try {
                        switch ((String) call.method) {
                            case "deviceKey.delete":
                                {
                                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                                    keyStore.load(null);
                                    // Deleting an alias removes the signing key; a later
                                    // deviceKey.open for that alias creates a new key pair with a
                                    // different public key.
                                    keyStore.deleteEntry(requireString(call, "alias"));
                                    result.success(null);
                                    return;
                                }
                            case "secure.delete":
                                {
                                    // The boolean from File.delete is ignored, so deleting a name
                                    // that was never written still replies success.
                                    secureFile(requireString(call, "name")).delete();
                                    result.success(null);
                                    return;
                                }
                            case "secure.write":
                                writeSecure(requireString(call, "name"), requireString(call, "value"));
                                result.success(null);
                                return;
                            case "deviceKey.open":
                                result.success(openDeviceKey(requireString(call, "alias")));
                                return;
                            case "deviceKey.sign":
                                {
                                    String alias = requireString(call, "alias");
                                    // data must arrive as a byte array; a missing value is
                                    // rejected as bad-argument.
                                    byte[] data = (byte[]) call.argument("data");
                                    if (data == null) {
                                        throw new IllegalArgumentException("data");
                                    }
                                    result.success(signWithDeviceKey(data, alias));
                                    return;
                                }
                            case "secure.read":
                                // A name that was never written replies null.
                                result.success(readSecure(requireString(call, "name")));
                                return;
                            default:
                                break;
                        }
                        result.notImplemented();
                    } catch (IllegalArgumentException e) {
                        result.error("bad-argument", e.getMessage(), null);
                    } catch (Exception e) {
                        // Example: a KeyStoreException with the message x replies with the text
                        // KeyStoreException: x.
                        result.error("unavailable", SuccessNotifier.join(e.getClass().getSimpleName(), ": ", e.getMessage()), null);
                    }
                    return;
                }
        }
    }

    /**
     * Looks up a string resource by name in the app package and returns its text, localized for
     * localeTag when one is given, or null when no such resource exists. The package name always
     * comes from the base context; only the resources that supply the value come from the
     * locale-specific context.
     */
    public String getStringResource(String key, String localeTag) {
        Context baseContext = ((LocaleHelper) target).context;
        Context context;
        if (localeTag != null) {
            Locale locale = LocaleHelper.parseLocale(localeTag);
            // Copies the current configuration before changing its locale, so the base context's
            // configuration is left untouched.
            Configuration configuration = new Configuration(baseContext.getResources().getConfiguration());
            configuration.setLocale(locale);
            context = baseContext.createConfigurationContext(configuration);
        } else {
            context = baseContext;
        }
        String packageName = baseContext.getPackageName();
        int identifier = context.getResources().getIdentifier(key, "string", packageName);
        if (identifier != 0) {
            return context.getResources().getString(identifier);
        }
        return null;
    }

    /**
     * Forwards to the delegate stored by setDelegate; calling before one is set throws
     * IllegalStateException.
     */
    @Override
    public Object get() {
        ValueProvider delegate = (InstanceProvider) target;
        if (delegate == null) {
            throw new IllegalStateException();
        }
        return delegate.get();
    }

    /**
     * Returns how many bytes of data form the JPEG, which is normally data.length. When the quirk
     * lookup found something and the device matches the brand and the quirk's model list, or
     * LargeJpegImageQuirk.e() holds, or data exceeds 10,000,000 bytes, it returns the length up to
     * and including the end marker after the start of scan. Because && binds tighter than ||, the
     * brand check applies only to the model-list test.
     */
    public int jpegDataLength(byte[] data) {
        if (target != null && ("Samsung".equalsIgnoreCase(Build.BRAND)
                && LargeJpegImageQuirk.a.contains(Build.MODEL.toUpperCase(Locale.US)) || LargeJpegImageQuirk.e()
                || data.length > 10000000)) {
            // Walk the JPEG segments to the start of scan, then look for the end-of-image marker
            int offset = 2;
            int end;
            // Scanning starts at 2, just past the start-of-image marker. Each segment is a 0xFF
            // byte (-1 as a Java byte), a marker byte and a two-byte big-endian length that counts
            // itself, so the next marker sits at offset + 2 + length. Example: at offset 2, a
            // segment of length 16 moves offset to 20.
            while (true) {
                scan: {
                    if (offset + 4 <= data.length) {
                        byte marker = data[offset];
                        if (marker == -1) {
                            int position = offset + 2;
                            int segmentLength = (data[position] & 0xff) << 8 | data[offset + 3] & 0xff;
                            // -38 is the start-of-scan marker byte 0xDA. From there the bytes are
                            // searched one at a time for 0xFF followed by -39, which is 0xD9.
                            if (marker == -1 && data[offset + 1] == -38) {
                                while (true) {
                                    // end points one past the 0xD9 byte, so it is the count of
                                    // bytes to keep. Example: an end marker at positions 100 and
                                    // 101 gives end 102.
                                    end = position + 2;
                                    if (end > data.length) {
                                        break scan;
                                    }
                                    if (data[position] == -1 && data[position + 1] == -39) {
                                        break;
                                    }
                                    position++;
                                }
                                break;
                            }
                            offset += segmentLength + 2;
                            continue;
                        }
                    }
                }
                // Reached on a non-0xFF byte where a marker was expected, when fewer than four
                // bytes remain, or when no end marker appears before the data runs out; in each
                // case the whole array length is returned.
                end = -1;
                break;
            }
            if (end != -1) {
                return end;
            }
            return data.length;
        }
        return data.length;
    }

    /**
     * Adds one note of the given model to the deck named by the deckId query parameter, with front
     * and back as its two fields joined by U+001F, plus a fixed tag. Returns true only when
     * bulkInsert reports exactly one row; any other count is false, and transferCards then stops
     * with writeUnconfirmed.
     */
    public boolean insertNote(long deckId, long modelId, TransferCard card) {
        ContentValues[] valuesArray = new ContentValues[1];
        ContentValues values = new ContentValues();
        valuesArray[0] = values;
        values.put("mid", Long.valueOf(modelId));
        values.put("flds", card.front + "\u001f" + card.back);
        values.put("tags", "NurViewer");
        Uri uri = AnkiUris.of("notes").buildUpon().appendQueryParameter("deckId", String.valueOf(deckId)).build();
        return ((AnkiDroidBridge) target).activity.getContentResolver().bulkInsert(uri, valuesArray) == 1;
    }

    /**
     * Decrypts the value stored for name, or returns null when its file does not exist. The name
     * is fed in as associated data, so a file moved to another name's path fails the GCM check
     * instead of decrypting. Example: with a 12-byte IV, stored[0] is 12, the IV is bytes 1 to 12,
     * and the ciphertext with its tag starts at byte 13.
     */
    public String readSecure(String name) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        File file = secureFile(name);
        if (!file.isFile()) {
            return null;
        }
        // Layout: one byte IV length, the IV, then the ciphertext
        byte[] stored = FilesKt.readBytes(file);
        int ivLength = stored[0] & 0xff;
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // 128 is the GCM tag length in bits; the IV is read in place from offset 1 for ivLength
        // bytes.
        cipher.init(Cipher.DECRYPT_MODE, storeKey(), new GCMParameterSpec(128, stored, 1, ivLength));
        Charset charset = Charsets.UTF_8;
        byte[] bytes = name.getBytes(charset);
        cipher.updateAAD(bytes);
        byte[] plain = cipher.doFinal(stored, ivLength + 1, stored.length - 1 - ivLength);
        return new String(plain, charset);
    }

    /**
     * Maps a name to a fixed file in the store directory: the SHA-256 of its UTF-8 bytes, each
     * byte rendered by CallbackSwitch(23), joined with no separator, cut to 40 characters and
     * followed by .bin. The same name always gives the same file, and the name itself is used only
     * through its hash.
     */
    public File secureFile(String name) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] bytes = name.getBytes(Charsets.UTF_8);
        byte[] hash = digest.digest(bytes);
        File directory = (File) target;
        String fileName = StringsKt.take(ArraysKt.joinToString(hash, "", "", "", -1, "...", new CallbackSwitch(23)), 40).concat(".bin");
        return new File(directory, fileName);
    }

    /**
     * Clears the sink that onListen set on the relay.
     */
    @Override
    public void onCancel() {
        ((EventRelay) target).sink = null;
    }

    /**
     * Copies a batch of cards into a deck as notes of a two-field note type, and reports how many
     * were added or skipped along with a status. Every input check runs before the provider is
     * touched, so invalid input writes nothing. Once writing starts, a failure stops the batch but
     * keeps the notes already added, and the outcome counts them. Provider calls go through the
     * inner handler held in target.
     */
    public AnkiTransferOutcome transferCards(long deckId, long modelId, ArrayList cards, ContinueCheck check) {
        PlatformChannelHandler bridge = (PlatformChannelHandler) target;
        Ref.IntRef added = new Ref.IntRef();
        Ref.IntRef skipped = new Ref.IntRef();
        // Batch limits: both ids must be positive and there must be 1 to 50 cards; anything else
        // returns invalidInput.
        if (deckId > 0L && modelId > 0L && !cards.isEmpty() && cards.size() <= 50) {
            int size = cards.size();
            int totalLength = 0;
            int position = 0;
            while (position < size) {
                Object item = cards.get(position);
                position++;
                TransferCard card = (TransferCard) item;
                int length = card.key.length();
                int withFront = card.front.length() + length;
                // Sums the key, front and back lengths over all cards, and a total over 250000
                // chars is rejected. Example: 50 cards whose three strings add up to 5000 chars
                // each total exactly 250000 and pass.
                totalLength += card.back.length() + withFront;
            }
            if (totalLength <= 250000) {
                if (!cards.isEmpty()) {
                    int count = cards.size();
                    int cardIndex = 0;
                    nextCard: while (cardIndex < count) {
                        Object item = cards.get(cardIndex);
                        cardIndex++;
                        TransferCard card = (TransferCard) item;
                        String back = card.back;
                        String front = card.front;
                        String term = card.key;
                        // Rejects the whole batch before anything is written if a term is blank,
                        // has surrounding whitespace or is longer than 256 chars, if front is not
                        // the term HTML-escaped, or if back is longer than 16000 chars. The "&"
                        // replacement must run first: "a<b" must give "a&lt;b", but escaping "&"
                        // last would give "a&amp;lt;b".
                        if (StringsKt.isBlank(term) || !term.equals(StringsKt.trim(term).toString()) || term.length() > 256
                                || (!front.equals(StringsKt.replace(StringsKt.replace(StringsKt.replace(term, "&", "&amp;", false), "<", "&lt;", false), ">", "&gt;", false))
                                || back.length() > 16000)) {
                            return outcome(cards, added, skipped, "invalidInput");
                        }
                        // Every code point of term, front and back must pass SafeCharFilter; one
                        // failing character in any card rejects the whole batch.
                        List texts = CollectionsKt.listOf(new String[]{term, front, back});
                        if (!texts.isEmpty()) {
                            Iterator iterator = texts.iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    continue nextCard;
                                }
                            } while (((String) iterator.next()).codePoints().allMatch(new SafeCharFilter()));
                            return outcome(cards, added, skipped, "invalidInput");
                        }
                    }
                }
                AnkiTransferOutcome failed;
                try {
                    // Reloads the catalog so that a deck or note type that no longer qualifies
                    // stops the batch before anything is written.
                    if (!bridge.isSelectionAvailable(deckId, modelId)) {
                        return outcome(cards, added, skipped, "selectionChanged");
                    }
                    HashSet seen = new HashSet<>();
                    int count = cards.size();
                    int cardIndex = 0;
                    while (cardIndex < count) {
                        Object item = cards.get(cardIndex);
                        cardIndex++;
                        TransferCard card = (TransferCard) item;
                        // Cancellation is checked before each card; cards already added stay in
                        // place, and the outcome counts them.
                        if (!(Boolean) check.invoke()) {
                            return outcome(cards, added, skipped, "cancelled");
                        }
                        TransferCard prepared = card.normalized();
                        String term = prepared.key;
                        // Duplicates are judged on the normalized term, within the batch through
                        // seen and against the collection through noteExists. Example: cards A, A,
                        // B with none already present give added 2, skipped 1 and status ok.
                        if (!seen.contains(term) && !bridge.noteExists(modelId, prepared)) {
                            if (!bridge.insertNote(deckId, modelId, prepared)) {
                                return outcome(cards, added, skipped, "writeUnconfirmed");
                            }
                            added.element++;
                        } else {
                            skipped.element++;
                        }
                        // The term is recorded after both branches, so a repeated term is skipped
                        // even when its first copy was skipped as already present.
                        seen.add(term);
                    }
                    return outcome(cards, added, skipped, "ok");
                } catch (SecurityException e) {
                    failed = outcome(cards, added, skipped, "permissionDenied");
                } catch (TtsException e) {
                    // TtsException carries its own status, such as collectionUnavailable or
                    // catalogTooLarge from the catalog and lookup queries.
                    failed = outcome(cards, added, skipped, e.status);
                } catch (Exception e) {
                    failed = outcome(cards, added, skipped, "providerError");
                }
                return failed;
            }
        }
        // Reached when the ids, the card count or the total length fail the limits.
        return outcome(cards, added, skipped, "invalidInput");
    }

    /**
     * True only when the current catalog lists a regular deck with deckId and a qualifying note
     * type with modelId; the ids are compared as boxed longs against the map values. An empty deck
     * list or model list returns false, and exceptions from loadCatalog propagate to
     * transferCards.
     */
    public boolean isSelectionAvailable(long deckId, long modelId) throws IOException {
        Pair catalog = loadCatalog();
        List decks = (List) catalog.getFirst();
        List models = (List) catalog.getSecond();
        if (decks == null || !decks.isEmpty()) {
            Iterator iterator = decks.iterator();
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
            } while (!Intrinsics.areEqual(((Map) iterator.next()).get("id"), deckId));
            if (models != null && models.isEmpty()) {
                return false;
            }
            Iterator modelIterator = models.iterator();
            while (modelIterator.hasNext()) {
                if (Intrinsics.areEqual(((Map) modelIterator.next()).get("id"), modelId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Encrypts value with the store key under a fresh IV chosen by the cipher, binding name as
     * associated data. It then writes one byte of IV length, the IV and the ciphertext to the
     * name's file. The bytes go to a .part file first, and the old file is deleted only after the
     * new contents are fully written and closed. If the rename fails, the method ends in
     * throwIllegalState.
     */
    public void writeSecure(String name, String value) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        ((File) target).mkdirs();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, storeKey());
        Charset charset = Charsets.UTF_8;
        byte[] nameBytes = name.getBytes(charset);
        cipher.updateAAD(nameBytes);
        byte[] valueBytes = value.getBytes(charset);
        byte[] encrypted = cipher.doFinal(valueBytes);
        File file = secureFile(name);
        File partFile = new File(file.getPath() + ".part");
        // The IV length must fit in one byte, so at most 255. getIV is read after doFinal and
        // returns the IV this encryption used.
        byte[] header = {(byte) cipher.getIV().length};
        byte[] iv = cipher.getIV();
        byte[] withIv = ArraysKt.plus(header, iv);
        byte[] contents = ArraysKt.plus(withIv, encrypted);
        FileOutputStream stream = new FileOutputStream(partFile);
        try {
            stream.write(contents);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                AutoCloseableKt.closeFinally(stream, e);
            }
        }
        stream.close();
        if (file.exists()) {
            file.delete();
        }
        if (partFile.renameTo(file)) {
            return;
        }
        Intrinsics.throwIllegalState("could not write the store");
    }

    /**
     * Plain wrapper: stores the given collaborator and kind without registering anything.
     */
    public PlatformChannelHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Leaves target null, the only state in which setDelegate accepts a delegate.
     */
    public PlatformChannelHandler(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Kind 8 holder for the JPEG metadata quirk found in the given list.
     */
    public PlatformChannelHandler(QuirkList quirks) {
        kind = 8;
        target = quirks.find(IncorrectJpegMetadataQuirk.class);
    }

    /**
     * target becomes the secure folder under the app files directory, which secureFile and
     * writeSecure use; writeSecure creates the folder before each write. This instance handles the
     * channel's calls through onMethodCall's default branch.
     */
    public PlatformChannelHandler(Context context, BinaryMessenger messenger) {
        kind = 14;
        MethodChannel channel = new MethodChannel(messenger, "nurviewer/security", 1);
        target = new File(context.getFilesDir(), "secure");
        channel.setMethodCallHandler(this);
    }

    /**
     * Registers an inner handler whose target is this object: kind 3 serves spell check through a
     * kind-2 handler, and any other kind serves content sensitivity through a kind-0 handler. The
     * inner handler reads this object's target on each call, so the plugin can be stored after
     * registration.
     */
    public PlatformChannelHandler(BinaryMessenger messenger, int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                {
                    PlatformChannelHandler handler = new PlatformChannelHandler(this, 2);
                    new MethodChannel(messenger, "flutter/spellcheck", StandardMethodCodec.INSTANCE).setMethodCallHandler(handler);
                    return;
                }
            default:
                {
                    PlatformChannelHandler handler = new PlatformChannelHandler(this, 0);
                    new MethodChannel(messenger, "flutter/sensitivecontent", StandardMethodCodec.INSTANCE).setMethodCallHandler(handler);
                    return;
                }
        }
    }

    /**
     * Throws any Throwable without wrapping it. The cast to T is unchecked after erasure, so
     * checked exceptions pass through methods that do not declare them. It never returns; the
     * RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
