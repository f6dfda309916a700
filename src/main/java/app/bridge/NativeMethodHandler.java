/*
 * One MethodCallHandler class serves many channels: the kind passed to the constructor picks which
 * branch of onMethodCall runs and which type target is cast to. The branches cover audio
 * conversion and image rendering on a BackgroundWorker executor, one-shot handoffs of pending
 * values, device probing, device-key operations, printing a WebView to PDF, text-to-speech control
 * and self-update installs. Unknown method names are answered with notImplemented. Long work is
 * handed, together with the Result, to an executor, the UI thread or a handler, and that task
 * answers it. The class is also a CompletionHook whose complete() resolves target as a
 * CompletableDeferred.
 */
package app.bridge;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import androidx.biometric.BiometricManager;
import androidx.core.content.FileProvider;

import com.ixvora.nurviewer.MainActivity;

import java.io.File;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import bridge2.CallbackHandler;
import bridge2.WavConversionTask;
import plugin.util.CompletionHook;
import imaging.RenderTask;
import security.DeviceKeyBridge;
import app.channel.EngineHolder;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CompletableDeferred;
import worker.BackgroundWorker;

public final class NativeMethodHandler implements MethodChannel.MethodCallHandler, CompletionHook {
    /**
     * Selects the branch in onMethodCall; if kind does not match the runtime type of target, the
     * cast in that branch throws ClassCastException on the first call.
     */
    public final int kind;
    public final Object target;

    public NativeMethodHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void complete() {
        ((CompletableDeferred) this.target).complete(Unit.INSTANCE);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (kind) {
            case 0: {
                BackgroundWorker worker = (BackgroundWorker) this.target;
                // call.getClass() acts as a null check, so a null call throws before any method
                // name is read.
                call.getClass();
                String method = call.method;
                // Both "toWav" and "clipWav" use one task; the MethodCall itself is passed along
                // so the task can tell them apart.
                if (!method.equals("toWav") && !method.equals("clipWav")) {
                    result.notImplemented();
                } else {
                    String input = (String) call.argument("input");
                    String output = (String) call.argument("output");
                    if (input != null && output != null) {
                        // Conversion runs on the worker's executor and the Result travels with the
                        // task, so this method returns without replying.
                        worker.executor.execute(new WavConversionTask(call, input, output, result, worker));
                    } else {
                        result.error("bad-argument", "input and output are required", null);
                    }
                }
                return;
            }
            case 1: {
                AuthLinkBridge bridge = (AuthLinkBridge) this.target;
                call.getClass();
                // "take" is a one-shot handoff: the first call returns whatever is pending and
                // clears it, so a second call gets null until something new is stored; ready is
                // set to true on every take.
                if (call.method.equals("take")) {
                    bridge.ready = true;
                    result.success(bridge.pending);
                    bridge.pending = null;
                } else {
                    result.notImplemented();
                }
                return;
            }
            case 2: {
                DeviceInfoProvider provider = (DeviceInfoProvider) this.target;
                call.getClass();
                String method = call.method;
                if (method.equals("probe")) {
                    String script = (String) call.argument("script");
                    // A missing script is sent as "" rather than rejected.
                    String source = script == null ? "" : script;
                    Handler handler = new Handler(Looper.getMainLooper());
                    Ref.BooleanRef probeState = new Ref.BooleanRef();
                    Ref.ObjectRef holder = new Ref.ObjectRef();
                    // The probe starts on the UI thread through DeferredTask, which receives a
                    // main-looper Handler, a fresh BooleanRef and ObjectRef for its own state, and
                    // the Result it must answer.
                    provider.activity.runOnUiThread(new DeferredTask(provider, holder, handler, source, probeState, result, 0));
                } else if (method.equals("environment")) {
                    try {
                        result.success(provider.collectInfo());
                    } catch (Exception e) {
                        String message = e.getMessage();
                        // Any failure while collecting becomes a "failed" error; an exception
                        // without a message reports its simple class name instead, e.g.
                        // "IllegalStateException".
                        result.error("failed", message == null ? e.getClass().getSimpleName() : message, null);
                    }
                } else {
                    result.notImplemented();
                }
                return;
            }
            case 3: {
                DocumentHandler documents = (DocumentHandler) this.target;
                call.getClass();
                if (call.method.equals("takePending")) {
                    documents.ready = true;
                    ArrayList pending;
                    // Copying and clearing under the list's own lock means a path added by code
                    // that also synchronizes on pendingPaths lands either in this reply or in a
                    // later one, and is not lost between the copy and the clear.
                    synchronized (documents.pendingPaths) {
                        pending = new ArrayList<>(documents.pendingPaths);
                        documents.pendingPaths.clear();
                    }
                    result.success(pending);
                } else {
                    result.notImplemented();
                }
                return;
            }
            case 4: {
                BackgroundWorker worker = (BackgroundWorker) this.target;
                call.getClass();
                if (!call.method.equals("render")) {
                    result.notImplemented();
                } else {
                    String input = (String) call.argument("input");
                    String output = (String) call.argument("output");
                    Integer maxSide = (Integer) call.argument("maxSide");
                    // A missing maxSide falls back to 2400; a value that is present is passed on
                    // as given, with no range check here.
                    int side = maxSide != null ? maxSide.intValue() : 2400;
                    if (input != null && output != null) {
                        worker.executor.execute(new RenderTask(input, output, side, result));
                    } else {
                        result.error("bad-argument", "input and output are required", null);
                    }
                }
                return;
            }
            case 5: {
                DeviceKeyBridge keys = (DeviceKeyBridge) this.target;
                call.getClass();
                try {
                    switch (call.method) {
                        case "deleteKey": {
                            // Every key operation here works on the single Android Keystore alias
                            // "nurviewer_os_key_v1"; load(null) must run before that store can be
                            // read or changed.
                            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                            keyStore.load(null);
                            keyStore.deleteEntry("nurviewer_os_key_v1");
                            result.success(null);
                            return;
                        }
                        case "sign": {
                            byte[] message = (byte[]) call.argument("message");
                            // Accepts 1 to 4096 bytes: a missing or empty message, or one of 5000
                            // bytes, gets the "failed" error instead of reaching sign, which
                            // answers result itself.
                            if (message != null && message.length != 0 && message.length <= 4096) {
                                keys.sign(result, message);
                                return;
                            }
                            result.error("failed", "A message of 1 to 4096 bytes is needed.", null);
                            return;
                        }
                        case "createKey":
                            result.success(DeviceKeyBridge.createKey());
                            return;
                        case "isSupported": {
                            MainActivity activity = (MainActivity) keys.host;
                            // canAuthenticate returns 0 (BIOMETRIC_SUCCESS) only when the
                            // configured authenticators can be used now, so any other status
                            // replies false.
                            result.success(new BiometricManager(new BiometricManager.DefaultInjector(activity)).canAuthenticate(keys.authenticators) == 0);
                            return;
                        }
                        case "existingKey": {
                            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                            keyStore.load(null);
                            Certificate certificate = keyStore.getCertificate("nurviewer_os_key_v1");
                            Map keyInfo;
                            // With no certificate under the alias there is no key, and the reply
                            // is null rather than an error.
                            if (certificate == null) {
                                keyInfo = null;
                            } else {
                                byte[] encoded = certificate.getPublicKey().getEncoded();
                                encoded.getClass();
                                keyInfo = DeviceKeyBridge.publicKeyInfo(encoded);
                            }
                            result.success(keyInfo);
                            return;
                        }
                        default:
                            break;
                    }
                    result.notImplemented();
                } catch (Exception e) {
                    // Any exception in this branch, including keystore failures, ends as a
                    // "failed" error carrying the exception message, which may be null.
                    result.error("failed", e.getMessage(), null);
                }
                return;
            }
            case 6: {
                EngineHolder printer = (EngineHolder) this.target;
                call.getClass();
                if (!call.method.equals("printToPdf")) {
                    result.notImplemented();
                } else {
                    // The identifier may arrive as any Number, e.g. an Integer or a Long from
                    // Dart, and is widened to long.
                    Number identifier = (Number) call.argument("webViewIdentifier");
                    Long webViewId;
                    if (identifier != null) {
                        webViewId = identifier.longValue();
                    } else {
                        webViewId = null;
                    }
                    String path = (String) call.argument("path");
                    Number widthValue = (Number) call.argument("paperWidthInches");
                    // Width, height and margin are in inches, and each falls back to its own
                    // default when absent; values that are present are not range-checked here.
                    double width = widthValue != null ? widthValue.doubleValue() : 8.27;
                    Number heightValue = (Number) call.argument("paperHeightInches");
                    double height = heightValue != null ? heightValue.doubleValue() : 11.69;
                    Number marginValue = (Number) call.argument("marginInches");
                    double margin = marginValue != null ? marginValue.doubleValue() : 0.4;
                    // A missing identifier, a missing path or an empty path gets "bad_arguments",
                    // and nothing is posted.
                    if (webViewId != null && path != null && path.length() != 0) {
                        // Printing is posted to the holder's main-thread handler because WebView
                        // work must run on that thread; PrintToPdfTask answers the result.
                        printer.mainHandler.post(new PrintToPdfTask(printer, webViewId, path, width, height, margin, result));
                    } else {
                        result.error("bad_arguments", "A WebView identifier and a path are needed.", null);
                    }
                }
                return;
            }
            case 7: {
                ProcessTextBridge bridge = (ProcessTextBridge) this.target;
                call.getClass();
                if (call.method.equals("takePending")) {
                    bridge.ready = true;
                    result.success(bridge.pending);
                    bridge.pending = null;
                } else {
                    result.notImplemented();
                }
                return;
            }
            case 8: {
                TtsPlaybackController tts = (TtsPlaybackController) this.target;
                String fallback = "";
                call.getClass();
                switch (call.method) {
                    case "voices":
                        // The voice list is read only once the engine is ready; CallbackHandler
                        // carries the result to answer then.
                        tts.whenReady(new CallbackHandler(result, tts, 7));
                        return;
                    case "stop":
                        // The same page argument is checked against both the queued page and
                        // requestPage. Each match stops its own kind of speech.
                        if (Intrinsics.areEqual(tts.page, call.argument("page"))) {
                            tts.handleCommand("stop", true);
                        }
                        if (Intrinsics.areEqual(tts.requestPage, call.argument("page"))) {
                            try {
                                TextToSpeech engine = tts.tts;
                                if (engine != null) {
                                    engine.stop();
                                }
                            } catch (Throwable e) {
                                // Stopping the engine is best effort.
                            }
                            // finish("cancelled") runs even when the engine was null or stop
                            // threw.
                            tts.finish("cancelled");
                        }
                        // stop always answers success, even when neither page matched.
                        result.success(null);
                        return;
                    case "queue":
                        try {
                            // All validation comes first and throws IllegalArgumentException on
                            // any broken requirement. The catch below turns that, or a
                            // ClassCastException from a run that is not a Map, into
                            // "queue_invalid", and no playback state has been touched by then.
                            List runs = (List) call.argument("runs");
                            if (runs == null) {
                                runs = CollectionsKt.emptyList();
                            }
                            int size = runs.size();
                            // The list must hold 1 to 16000 runs; a missing list becomes empty and
                            // so is rejected.
                            if (1 > size || size >= 16001) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            Iterator iterator = runs.iterator();
                            int totalLength = 0;
                            // The first pass sums text lengths to cap the whole queue at 4,000,000
                            // characters before any run is built; text that is not a String counts
                            // as 0.
                            while (iterator.hasNext()) {
                                Object value = ((Map) iterator.next()).get("text");
                                String runText;
                                if (value instanceof String) {
                                    runText = (String) value;
                                } else {
                                    runText = null;
                                }
                                totalLength += runText != null ? runText.length() : 0;
                            }
                            if (totalLength > 4000000) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            ArrayList pieces = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(runs, 10));
                            for (Map run : (List<Map>) runs) {
                                Object textValue = run.get("text");
                                String text;
                                if (textValue instanceof String) {
                                    text = (String) textValue;
                                } else {
                                    text = null;
                                }
                                if (text == null) {
                                    text = "";
                                }
                                Object langValue = run.get("lang");
                                String lang;
                                if (langValue instanceof String) {
                                    lang = (String) langValue;
                                } else {
                                    lang = null;
                                }
                                if (lang == null) {
                                    lang = "";
                                }
                                Object voiceValue = run.get("voice");
                                String voice;
                                if (voiceValue instanceof String) {
                                    voice = (String) voiceValue;
                                } else {
                                    voice = null;
                                }
                                if (voice == null) {
                                    voice = "";
                                }
                                Object pieceValue = run.get("piece");
                                Number pieceNumber;
                                if (pieceValue instanceof Number) {
                                    pieceNumber = (Number) pieceValue;
                                } else {
                                    pieceNumber = null;
                                }
                                int piece;
                                if (pieceNumber != null) {
                                    piece = pieceNumber.intValue();
                                } else {
                                    piece = -1;
                                }
                                // Each run needs non-blank text of at most 4000 characters, lang
                                // of at most 35, voice of at most 200 and piece of at least 0. A
                                // run without a numeric piece gets -1 and fails, so piece is
                                // required even though lang and voice may be empty.
                                if (StringsKt.isBlank(text) || text.length() > 4000 || lang.length() > 35 || voice.length() > 200 || piece < 0) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                                // Each validated run becomes a VideoEncoderSession built from its
                                // text, lang, voice and piece, kept in input order.
                                pieces.add(new VideoEncoderSession(text, lang, voice, piece));
                            }
                            String page = (String) call.argument("page");
                            if (page == null) {
                                page = "";
                            }
                            Number rateValue = (Number) call.argument("rate");
                            float rate;
                            if (rateValue != null) {
                                rate = rateValue.floatValue();
                            } else {
                                rate = 1.0F;
                            }
                            int pageLength = page.length();
                            // page must be 1 to 64 characters and rate within 0.75 to 2.0. The abs
                            // check rejects infinity and NaN, since NaN fails every comparison;
                            // e.g. a missing rate becomes 1.0 and passes, while 2.5 fails.
                            if (1 > pageLength || pageLength >= 65 || !(Math.abs(rate) <= Float.MAX_VALUE) || !(0.75F <= rate) || !(rate <= 2.0F)) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            // Only after validation passes is current speech torn down: the old
                            // queue is stopped with false rather than the true used by stop and
                            // control, and then any pending speak is finished.
                            tts.handleCommand("stop", false);
                            // A speak still talking is cut off, not only answered "cancelled".
                            if (tts.requestId != null && tts.tts != null) {
                                tts.tts.stop();
                            }
                            tts.finish("cancelled");
                            // The new queue starts at index 0 for the given page and plan; a
                            // missing plan becomes 0.
                            tts.queue = pieces;
                            tts.index = 0;
                            tts.page = page;
                            Number plan = (Number) call.argument("plan");
                            tts.planId = plan != null ? plan.intValue() : 0;
                            String title = (String) call.argument("title");
                            // The title is cut to 200 characters, and a blank one is replaced by
                            // "NurViewer".
                            String shortTitle = StringsKt.take(title == null ? "" : title, 200);
                            tts.title = StringsKt.isBlank(shortTitle) ? "NurViewer" : shortTitle;
                            tts.speechRate = rate;
                            tts.paused = false;
                            // System.nanoTime makes ownerId differ per queue, e.g.
                            // "tts:p1:123456789", so an earlier owner of the same page that was
                            // released does not block this one in PlaybackStarter.
                            tts.ownerId = "tts:" + page + ":" + System.nanoTime();
                            // Flags 176 leave bit 0x40 clear, so startPlaybackSimple starts with
                            // claim true, position 0 and rate 1.0.
                            PlaybackStarter.startPlaybackSimple(tts.context, tts.ownerId, tts.title, true, 176);
                            // The incremented generation goes to the listener; a later queue call
                            // increments it again, so each listener carries the generation of the
                            // queue that created it.
                            int generation = ++tts.generation;
                            tts.whenReady(new AvailabilityListener(generation, tts));
                            // The reply does not wait for the engine; success only means the queue
                            // was accepted.
                            result.success(null);
                            return;
                        } catch (Exception e) {
                            result.error("queue_invalid", e.getMessage(), null);
                            return;
                        }
                    case "speak": {
                        // The current queue is stopped before the arguments are checked, so even a
                        // rejected speak halts queued playback.
                        tts.handleCommand("stop", true);
                        String text = (String) call.argument("text");
                        if (text == null) {
                            text = "";
                        }
                        String lang = (String) call.argument("lang");
                        if (lang == null) {
                            lang = "";
                        }
                        String voice = (String) call.argument("voice");
                        if (voice == null) {
                            voice = "";
                        }
                        String page = (String) call.argument("page");
                        if (page == null) {
                            // fallback is "", so a missing page is allowed here, unlike in queue,
                            // which needs 1 to 64 characters.
                            page = fallback;
                        }
                        Double rateValue = (Double) call.argument("rate");
                        double rate;
                        if (rateValue != null) {
                            rate = rateValue;
                        } else {
                            rate = 1.0;
                        }
                        // The limits match queue, except that text may be as long as the engine's
                        // getMaxSpeechInputLength and page may be empty; e.g. rate 0.5 or a
                        // 36-character lang fails.
                        if (!StringsKt.isBlank(text) && text.length() <= TextToSpeech.getMaxSpeechInputLength() && Math.abs(rate) <= Double.MAX_VALUE && !(rate < 0.75) && !(rate > 2.0) && lang.length() <= 35 && voice.length() <= 200 && page.length() <= 64) {
                            // SpeakTask waits for the engine and answers the result itself.
                            tts.whenReady(new SpeakTask(tts, result, rate, page, text, voice, lang));
                            return;
                        }
                        // Invalid input is answered with success and a map {"status": "invalid"}
                        // rather than an error, so the caller must inspect the map.
                        Map invalid = Collections.singletonMap("status", "invalid");
                        result.success(invalid);
                        return;
                    }
                    case "control":
                        // control acts only on the page currently queued; a different page is
                        // ignored but still answered with success, and a missing action becomes
                        // "".
                        if (Intrinsics.areEqual(tts.page, call.argument("page"))) {
                            String action = (String) call.argument("action");
                            tts.handleCommand(action != null ? action : fallback, true);
                        }
                        result.success(null);
                        return;
                    default:
                        break;
                }
                result.notImplemented();
                return;
            }
            case 9: {
                DeviceInfoProvider provider = (DeviceInfoProvider) this.target;
                call.getClass();
                if (call.method.equals("install")) {
                    MainActivity activity = provider.activity;
                    try {
                        String path = (String) call.argument("path");
                        if (path == null) {
                            result.error("invalid", "No package given.", null);
                        } else {
                            PackageManager packageManager = activity.getPackageManager();
                            String[] requestedPermissions = packageManager.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                            // Installing needs the app to declare REQUEST_INSTALL_PACKAGES;
                            // without it the reply is "unsupported" and nothing is tried.
                            if (requestedPermissions != null && ArraysKt.contains(requestedPermissions, "android.permission.REQUEST_INSTALL_PACKAGES")) {
                                // Both paths are made canonical before the parent is compared, so
                                // ".." segments and symlinks are resolved first; e.g.
                                // files/updates/../x.apk resolves to files/x.apk and is refused.
                                File packageFile = new File(path).getCanonicalFile();
                                File updatesDir = new File(activity.getFilesDir(), "updates").getCanonicalFile();
                                // Only a newer build of this app, downloaded into the updates folder, may be installed.
                                if (Intrinsics.areEqual(packageFile.getParentFile(), updatesDir) && packageFile.isFile()) {
                                    // Without the user's permission to install unknown apps, the
                                    // matching settings screen is opened and "needs-permission" is
                                    // returned; nothing is installed on this call.
                                    if (!packageManager.canRequestPackageInstalls()) {
                                        activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + activity.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        result.success("needs-permission");
                                    } else {
                                        int sdk = Build.VERSION.SDK_INT;
                                        int flags;
                                        // Signing certificates are requested only from API 28,
                                        // where signingInfo exists; below that flags stay 0 and
                                        // the signer check further down is skipped.
                                        if (sdk >= 28) {
                                            flags = PackageManager.GET_SIGNING_CERTIFICATES;
                                        } else {
                                            flags = 0;
                                        }
                                        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(packageFile.getPath(), flags);
                                        // getPackageArchiveInfo returns null for a file it cannot
                                        // parse as a package.
                                        if (archiveInfo == null) {
                                            result.error("invalid", "The downloaded file is not an Android package.", null);
                                        } else if (!Intrinsics.areEqual(archiveInfo.packageName, activity.getPackageName())) {
                                            result.error("invalid", "The downloaded package is not NurViewer.", null);
                                        } else {
                                            PackageInfo installedInfo = packageManager.getPackageInfo(activity.getPackageName(), flags);
                                            // The version must be strictly greater, so an equal
                                            // version is rejected.
                                            // getLongVersionCode exists from API 28; below it the version is versionCode.
                                            if ((sdk >= 28 ? archiveInfo.getLongVersionCode() : archiveInfo.versionCode)
                                                    <= (sdk >= 28 ? installedInfo.getLongVersionCode() : installedInfo.versionCode)) {
                                                result.error("invalid", "The downloaded package is not newer than this one.", null);
                                            } else {
                                                if (sdk >= 28) {
                                                    SigningInfo archiveSigning = archiveInfo.signingInfo;
                                                    Collection archiveSigners;
                                                    Signature[] archiveSignatures;
                                                    if (archiveSigning != null && (archiveSignatures = archiveSigning.getApkContentsSigners()) != null) {
                                                        // Each signer is reduced to Arrays.hashCode of its
                                                        // encoded bytes, and the hashes are collected into a
                                                        // set for comparison.
                                                        ArrayList hashes = new ArrayList<>(archiveSignatures.length);
                                                        for (Signature signature : archiveSignatures) {
                                                            hashes.add(Integer.valueOf(Arrays.hashCode(signature.toByteArray())));
                                                        }
                                                        archiveSigners = CollectionsKt.toSet(hashes);
                                                    } else {
                                                        archiveSigners = null;
                                                    }
                                                    SigningInfo installedSigning = installedInfo.signingInfo;
                                                    Set installedSigners;
                                                    Signature[] installedSignatures;
                                                    if (installedSigning != null && (installedSignatures = installedSigning.getApkContentsSigners()) != null) {
                                                        ArrayList hashes = new ArrayList<>(installedSignatures.length);
                                                        for (Signature signature : installedSignatures) {
                                                            hashes.add(Integer.valueOf(Arrays.hashCode(signature.toByteArray())));
                                                        }
                                                        installedSigners = CollectionsKt.toSet(hashes);
                                                    } else {
                                                        installedSigners = null;
                                                    }
                                                    // A package with no readable signers, or with a
                                                    // different set of them, is refused; e.g. installed
                                                    // {h1} against archive {h1, h2} fails.
                                                    if (archiveSigners == null || archiveSigners.isEmpty() || !archiveSigners.equals(installedSigners)) {
                                                        result.error("invalid", "The downloaded package is signed by someone else.", null);
                                                        return;
                                                    }
                                                }
                                                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".updates", packageFile);
                                                activity.startActivity(new Intent("android.intent.action.VIEW").setDataAndType(uri, "application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
                                                // "started" only means the installer screen was
                                                // launched; its outcome is not reported here.
                                                result.success("started");
                                            }
                                        }
                                    }
                                } else {
                                    result.error("invalid", "The package is not where the update was downloaded.", null);
                                }
                            } else {
                                result.error("unsupported", "This edition is updated by its store.", null);
                            }
                        }
                    } catch (Exception e) {
                        String message = e.getMessage();
                        // Any exception on this path, e.g. from getPackageInfo or FileProvider,
                        // becomes "failed" with its message or, if there is none, its simple class
                        // name.
                        result.error("failed", message == null ? e.getClass().getSimpleName() : message, null);
                    }
                } else {
                    result.notImplemented();
                }
                return;
            }
            default: {
                // Every kind not listed above is treated as WorkspaceShortcuts.
                WorkspaceShortcuts bridge = (WorkspaceShortcuts) this.target;
                call.getClass();
                if (call.method.equals("takePending")) {
                    // The same one-shot handoff as "take": pendingEvent is returned once and then
                    // cleared.
                    bridge.ready = true;
                    result.success(bridge.pendingEvent);
                    bridge.pendingEvent = null;
                } else {
                    result.notImplemented();
                }
                return;
            }
        }
    }
}
