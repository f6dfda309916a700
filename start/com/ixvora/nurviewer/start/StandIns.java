package com.ixvora.nurviewer.start;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.provider.DocumentsContract;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTextToSpeech;

import standin.DocumentTreeProvider;

import static org.robolectric.Shadows.shadowOf;

/** Puts in place, for a run, what the device and other apps provide (see README, stand-ins). */
public final class StandIns {
    private static final Map<TextToSpeech, Boolean> started = Collections.synchronizedMap(new WeakHashMap<>());

    private StandIns() {
    }

    public static void install() {
        // A run is a new app process: no engine cached and no playback service left by an earlier test
        // in this JVM, and FileProvider's roots, cached by such a test, name that test's data folders.
        m6.i_2.a().a.clear();
        com.ixvora.nurviewer.NurPlaybackService.instance = null;
        com.ixvora.nurviewer.NurPlaybackService.ttsController = null;
        com.ixvora.nurviewer.NurPlaybackService.controlChannel = null;
        com.ixvora.nurviewer.NurPlaybackService.isRunning = false;
        com.ixvora.nurviewer.NurPlaybackService.releasedOwners.clear();
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The device's text-to-speech engine has one offline English voice installed.
        ShadowTextToSpeech.addVoice(new Voice("en-us-x-local", Locale.US, Voice.QUALITY_NORMAL,
                Voice.LATENCY_NORMAL, false, Collections.emptySet()));
        // The storage holding the app's data folder has 8 GiB free (Robolectric's StatFs reports 0 bytes
        // for a path nobody registered).
        Context app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(app.getApplicationInfo().dataDir, 16 << 20, 2 << 20, 2 << 20);
        // The system's storage documents provider, which the document UI picks files and folders from.
        Robolectric.setupContentProvider(DocumentTreeProvider.class, DocumentTreeProvider.AUTHORITY);
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = DocumentTreeProvider.AUTHORITY;
        documents.providerInfo.packageName = "com.android.externalstorage";
        documents.providerInfo.name = DocumentTreeProvider.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
        // AnkiDroid is installed with its provider (spec 2); its permission is the user's to grant.
        if (ankiDroid != null) {
            ankiDroid.shutdown();
        }
        ankiDroid = installAnkiDroid();
        // The device's key store (AndroidKeyStore, no StrongBox), empty as on a new device.
        standin.AndroidKeyStoreProvider.install();
    }

    /** The AnkiDroid app's provider, holding its collection (set by install). */
    public static standin.AnkiDroidProvider ankiDroid;

    private static standin.AnkiDroidProvider installAnkiDroid() {
        android.content.pm.ProviderInfo provider = new android.content.pm.ProviderInfo();
        provider.authority = standin.AnkiDroidProvider.AUTHORITY;
        provider.name = standin.AnkiDroidProvider.class.getName();
        provider.packageName = "com.ichi2.anki";
        provider.exported = true;
        provider.readPermission = provider.writePermission = standin.AnkiDroidProvider.PERMISSION;
        provider.metaData = new android.os.Bundle();
        provider.metaData.putInt("com.ichi2.anki.provider.spec", 2);
        android.content.pm.PackageInfo app = new android.content.pm.PackageInfo();
        app.packageName = "com.ichi2.anki";
        app.applicationInfo = new android.content.pm.ApplicationInfo();
        app.applicationInfo.packageName = "com.ichi2.anki";
        provider.applicationInfo = app.applicationInfo;
        app.providers = new android.content.pm.ProviderInfo[]{provider};
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        return org.robolectric.Robolectric.buildContentProvider(standin.AnkiDroidProvider.class).create(provider).get();
    }

    /** Lets the device act: a text-to-speech engine the app created finishes starting. */
    public static void poll() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null && started.put(tts, Boolean.TRUE) == null) {
            // Its synthesis to a file completes (Robolectric's shadow only then calls onDone).
            shadowOf(tts).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
    }
}
