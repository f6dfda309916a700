package com.ixvora.nurviewer.start;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.provider.DocumentsContract;
import io.flutter.embedding.engine.FlutterEngineCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import standin.DocumentTreeProvider;

import static org.robolectric.Shadows.shadowOf;

/** Puts in place, for a run, what the device and other apps provide (see README, stand-ins). */
public final class StandIns {
    private static final Map<TextToSpeech, Boolean> started = Collections.synchronizedMap(new WeakHashMap<>());
    /** The app's services that run, by class name. */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId;
    /** The commands a media controller sends, by the name a user gives them. */
    private static final Map<String, String> MEDIA_COMMANDS = Map.of("play", "onPlay", "pause", "onPause",
            "skipToNext", "onNext", "skipToPrevious", "onPrevious", "fastForward", "onFastForward",
            "rewind", "onRewind", "seekTo", "onSeekTo", "stop", "onStop");

    private StandIns() {
    }

    public static void install() {
        // A run is a new app process: no engine cached and no playback service left by an earlier test
        // in this JVM, and FileProvider's roots, cached by such a test, name that test's data folders.
        FlutterEngineCache.getInstance().cachedEngines.clear();
        com.ixvora.nurviewer.NurPlaybackService.instance = null;
        com.ixvora.nurviewer.NurPlaybackService.ttsController = null;
        com.ixvora.nurviewer.NurPlaybackService.controlChannel = null;
        com.ixvora.nurviewer.NurPlaybackService.isRunning = false;
        com.ixvora.nurviewer.NurPlaybackService.releasedOwners.clear();
        services.clear();
        DartSide.followRealTime(false);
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
        // The app is installed with a folder for its native libraries (Robolectric leaves it unset).
        app.getApplicationInfo().nativeLibraryDir = new java.io.File(app.getApplicationInfo().dataDir, "lib").getPath();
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
        ProviderInfo provider = new ProviderInfo();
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
        app.providers = new ProviderInfo[]{provider};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        return Robolectric.buildContentProvider(standin.AnkiDroidProvider.class).create(provider).get();
    }

    /**
     * Lets the device act: a text-to-speech engine the app created finishes starting, and Android
     * carries out the service starts and stops the app sent.
     */
    public static void poll() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null && started.put(tts, Boolean.TRUE) == null) {
            // Its synthesis to a file completes (Robolectric's shadow only then calls onDone).
            shadowOf(tts).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (Intent stop; (stop = shadowOf(app).getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> service = services.remove(stop.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            // A service that does not run is created first; each start reaches onStartCommand.
            String name = start.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, service);
            }
            service.withIntent(start).startCommand(0, ++startId);
            stopped();
        }
        stopped();
    }

    /** A service that stopped itself is destroyed. */
    private static void stopped() {
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
        }
    }

    /** The user presses the button of that title on a posted notification, or ("swipe") dismisses one that is not ongoing. */
    public static void notification(String button) throws PendingIntent.CanceledException {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (android.service.notification.StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification shown = posted.getNotification();
            if (button.equals("swipe") && (shown.flags & Notification.FLAG_ONGOING_EVENT) == 0) {
                manager.cancel(posted.getTag(), posted.getId());
                if (shown.deleteIntent != null) {
                    shown.deleteIntent.send();
                }
                return;
            }
            for (Notification.Action action : shown.actions == null ? new Notification.Action[0] : shown.actions) {
                if (action.title.toString().equals(button)) {
                    action.actionIntent.send();
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no notification shows " + button);
    }

    /**
     * A media controller (a headset, the lock screen) sends a command to the playback service's
     * media session, as the system passes it on: play, pause, skipToNext, skipToPrevious,
     * fastForward, rewind, seekTo (with the position) or stop.
     */
    public static void media(String command, long... position) {
        String method = MEDIA_COMMANDS.get(command);
        com.ixvora.nurviewer.NurPlaybackService service = com.ixvora.nurviewer.NurPlaybackService.instance;
        if (method == null || service == null) {
            throw new IllegalArgumentException(method == null ? "no media command " + command : "no media session is active");
        }
        Object binder = ReflectionHelpers.getField(service.sessionCompat.mImpl.mSessionFwk, "mCbStub");
        java.util.List<ReflectionHelpers.ClassParameter<?>> args = new ArrayList<>(java.util.Arrays.asList(
                ReflectionHelpers.ClassParameter.from(String.class, "com.android.systemui"),
                ReflectionHelpers.ClassParameter.from(int.class, 0), ReflectionHelpers.ClassParameter.from(int.class, 1000)));
        for (long value : position) {
            args.add(ReflectionHelpers.ClassParameter.from(long.class, value));
        }
        ReflectionHelpers.callInstanceMethod(binder, method, args.toArray(new ReflectionHelpers.ClassParameter<?>[0]));
    }
}
