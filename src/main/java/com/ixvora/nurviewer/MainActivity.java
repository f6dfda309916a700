/*
 * Hosts the Flutter UI on an engine that is cached and shared with NurPlaybackService, so a
 * recreated activity reuses it through provideFlutterEngine. configureFlutterEngine registers
 * plugins and method channels, builds the platform bridges, and keeps in fields those that later
 * lifecycle callbacks need. The launch intent and each intent from onNewIntent go through the same
 * chain of handlers. Activity and permission results are routed by request code to pending
 * callbacks held by the document, folder and AnkiDroid bridges. onDestroy releases speech and the
 * cached engine only when no playback service is alive.
 */
package com.ixvora.nurviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;

import app.folders.FolderChannelHandler;

import billing.BillingChannel;

import app.dispatch2.DispatchTask;

import bridge2.MultiplexHandler;
import handlers.TaskRunnable;

import io.flutter.embedding.engine.dart.DartMessenger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

import io.flutter.embedding.engine.dart.DartExecutor;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.FlutterFragmentActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import resources.ResourceChannel;

import registrant.PluginRegistrant;

import results.ResultHandler;

import io.flutter.plugin.common.MethodChannel;
import app.channel.PlatformChannelHandler;

import ui.FocusHighlightRemover;

import app.bridge.TtsPlaybackController;
import app.bridge.DocumentHandler;
import app.bridge.WorkspaceShortcuts;
import app.bridge.AnkiDroidBridge;
import app.bridge.LocaleChannel;
import app.bridge.ProcessTextBridge;
import app.bridge.AuthLinkBridge;
import app.bridge.DeviceInfoProvider;

import media.BackgroundHandler;

public final class MainActivity extends FlutterFragmentActivity {
    public LocaleChannel localeChannel;
    public WorkspaceShortcuts workspaceShortcuts;
    public AuthLinkBridge authLinkBridge;
    public DocumentHandler documentHandler;
    public FolderChannelHandler folderHandler;
    public ProcessTextBridge processTextBridge;
    public AnkiDroidBridge ankiDroidBridge;
    public TtsPlaybackController ttsController;

    /**
     * Walks the view tree depth-first, turning off the default focus highlight on the given view
     * and every descendant; setDefaultFocusHighlightEnabled exists from API 26.
     */
    public static void disableFocusHighlights(View view) {
        view.setDefaultFocusHighlightEnabled(false);

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = group.getChildAt(i);
                disableFocusHighlights(child);
            }
        }
    }

    @Override
    public final void configureFlutterEngine(FlutterEngine engine) {
        DartExecutor dartExecutor = engine.dartExecutor;

        // Finds the hosting FlutterFragment from the field, or by its tag when the field is not
        // set. Plugins are registered unless the fragment's delegate marks the engine as supplied
        // by the host; with no fragment found they are always registered.
        FlutterFragment fragmentHolder = this.flutterFragment;
        if (fragmentHolder == null) {
            fragmentHolder = (FlutterFragment) this.getSupportFragmentManager().findFragmentByTag("flutter_fragment");
        }

        if (fragmentHolder == null || !fragmentHolder.delegate.isFlutterEngineFromHost) {
            PluginRegistrant.registerWith(engine);
        }

        // Caching the engine under this key lets provideFlutterEngine hand the same engine to a
        // recreated activity; onDestroy removes it only when no playback service is alive.
        FlutterEngineCache.getInstance().put("nurviewer-playback", engine);

        Context applicationContext = this.getApplicationContext();

        // Channel through which the playback service is controlled from Dart
        MethodChannel controlChannel = new MethodChannel((DartMessenger) dartExecutor.binaryMessenger, "nurviewer/background_media", 1);
        // The handler gets the application context, not the activity, and the channel goes into a
        // static field of NurPlaybackService so it is reachable outside this activity.
        controlChannel.setMethodCallHandler(new BackgroundHandler(applicationContext));
        NurPlaybackService.controlChannel = controlChannel;

        new app.channel.EngineHolder(engine);

        BillingChannel billingChannel = new BillingChannel(this, Objects.requireNonNull((DartMessenger) dartExecutor.binaryMessenger));
        DeviceInfoProvider updatesProvider = new DeviceInfoProvider(this, Objects.requireNonNull((DartMessenger) dartExecutor.binaryMessenger), 1);
        DeviceInfoProvider compatProvider = new DeviceInfoProvider(this, Objects.requireNonNull((DartMessenger) dartExecutor.binaryMessenger), 0);

        // These bridges go into fields because later callbacks use them: onNewIntent routes
        // through the auth, process-text and shortcut ones, onConfigurationChanged uses the locale
        // and shortcut ones, and onDestroy and onRequestPermissionsResult use the AnkiDroid one.
        this.authLinkBridge = new AuthLinkBridge(Objects.requireNonNull((DartMessenger) dartExecutor.binaryMessenger));
        this.processTextBridge = new ProcessTextBridge(Objects.requireNonNull((DartMessenger) dartExecutor.binaryMessenger));
        this.localeChannel = new LocaleChannel(this, Objects.requireNonNull((DartMessenger) dartExecutor.binaryMessenger));
        this.workspaceShortcuts = new WorkspaceShortcuts(this, Objects.requireNonNull((DartMessenger) dartExecutor.binaryMessenger));
        this.ankiDroidBridge = new AnkiDroidBridge(this, Objects.requireNonNull((DartMessenger) dartExecutor.binaryMessenger));
        new security.DeviceKeyBridge(this, Objects.requireNonNull((DartMessenger) dartExecutor.binaryMessenger));

        // A controller already held by NurPlaybackService is reused, so speech carries over when
        // the activity is recreated; a new one is made and published there only when none exists.
        TtsPlaybackController ttsPlaybackController = NurPlaybackService.ttsController;

        if (ttsPlaybackController == null) {
            ttsPlaybackController = new TtsPlaybackController(
                this,
                Objects.requireNonNull((DartMessenger) dartExecutor.binaryMessenger)
            );

            NurPlaybackService.ttsController = ttsPlaybackController;
        }

        this.ttsController = ttsPlaybackController;

        ResourceChannel audioChannel =
            new ResourceChannel(Objects.requireNonNull((DartMessenger) dartExecutor.binaryMessenger), 2);

        ResourceChannel renderChannel =
            new ResourceChannel(Objects.requireNonNull((DartMessenger) dartExecutor.binaryMessenger), 1);

        DocumentHandler documentsHandler = new DocumentHandler(this, Objects.requireNonNull((DartMessenger) dartExecutor.binaryMessenger));

        AuthLinkBridge authLink = this.authLinkBridge;
        // The launch intent goes through a chain: the first handler that returns true consumes it,
        // a null bridge counts as not handled, and DocumentHandler gets whatever is left.
        if (authLink == null || !authLink.handleAuthIntent(this.getIntent())) {
            ProcessTextBridge processText = this.processTextBridge;
            if (processText == null || !processText.handleProcessText(this.getIntent())) {
                WorkspaceShortcuts shortcuts = this.workspaceShortcuts;
                if (shortcuts == null || !shortcuts.handleIntent(this.getIntent())) {
                    documentsHandler.handleIncomingIntent(this.getIntent());
                }
            }
        }

        // Stored only after the launch intent is routed; onActivityResult and onNewIntent reach it
        // through this field.
        this.documentHandler = documentsHandler;

        FolderChannelHandler folders =
            new FolderChannelHandler(this, Objects.requireNonNull((DartMessenger) dartExecutor.binaryMessenger));
        // Kept for onActivityResult, which answers its pendingPick callback.
        this.folderHandler = folders;

        PlatformChannelHandler platformHandler = new PlatformChannelHandler(
            Objects.requireNonNull(this.getApplicationContext()),
            Objects.requireNonNull((DartMessenger) dartExecutor.binaryMessenger)
        );

        MethodChannel toolsChannel =
            new MethodChannel((DartMessenger) dartExecutor.binaryMessenger, "nurviewer/tools", 1);
        toolsChannel.setMethodCallHandler(new MultiplexHandler(this, 27));
    }

    @Override
    public final FlutterEngine provideFlutterEngine(Context context) {
        // Returns the cached engine, or null when none is cached, as on a first launch or after
        // onDestroy cleared the entry; the Flutter fragment then creates its own engine.
        return FlutterEngineCache.getInstance().cachedEngines.get("nurviewer-playback");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        DocumentHandler handler = this.documentHandler;

        // Results are matched by request code: 7301 and 7302 belong to the document handler,
        // REQUEST_PICK_TREE to the folder handler, and anything else goes to super.
        if (handler != null) {
            Executor ioExecutor = handler.ioExecutor;

            // The callback is cleared before dispatch, so a repeated result is ignored.
            // Cancellation or missing data answers with an empty list.
            if (requestCode == 7301) {
                MethodChannel.Result callback = handler.openResult;
                // With no pending callback the result is dropped and never reaches super.
                if (callback == null) return;

                handler.openResult = null;

                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList uris = DocumentHandler.extractUris(data);

                    // The selected URIs are extracted here on the calling thread; the rest of the
                    // work is handed to TaskRunnable on the handler's ioExecutor.
                    ioExecutor.execute(new TaskRunnable(uris, handler, data, callback, 9));
                } else {
                    callback.success(CollectionsKt.emptyList());
                }

                return;
            }

            if (requestCode == 7302) {
                MethodChannel.Result callback = handler.saveResult;
                if (callback == null) return;

                File sourceFile = handler.saveSource;
                // Both pending fields are cleared before dispatch, so a repeated result for 7302
                // finds no callback and is ignored.
                handler.saveResult = null;
                handler.saveSource = null;

                Uri destinationUri = data != null ? data.getData() : null;

                // Dart receives null when the user cancels, no destination URI came back, or no
                // source file was recorded.
                if (resultCode == Activity.RESULT_OK && destinationUri != null && sourceFile != null) {
                    ioExecutor.execute(new TaskRunnable(handler, destinationUri, sourceFile, callback, 10));
                } else {
                    callback.success(null);
                }

                return;
            }
        }

        FolderChannelHandler folders = this.folderHandler;

        if (folders != null &&
            requestCode == FolderChannelHandler.REQUEST_PICK_TREE) {

            MethodChannel.Result callback = folders.pendingPick;
            if (callback != null) {
                folders.pendingPick = null;

                Uri treeUri = data != null ? data.getData() : null;

                if (resultCode == Activity.RESULT_OK && treeUri != null) {
                    try {
                        // A non-null treeUri means data is non-null here. Only the read and write
                        // grant bits are kept, since takePersistableUriPermission accepts just
                        // those.
                        int persistFlags = data.getFlags()
                            & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        folders.activity.getContentResolver()
                            .takePersistableUriPermission(treeUri, persistFlags);
                    } catch (SecurityException ignored) {}

                    // A SecurityException, thrown when the grant cannot be persisted, is swallowed
                    // above so the pick is still dispatched.
                    folders.executor.execute(new DispatchTask(folders, treeUri, callback, 22));
                } else {
                    callback.success(null);
                }

                return;
            }

            // A pick result with no pending callback is consumed without reaching super.
            return;
        }

        // Other request codes go to FlutterFragmentActivity, which passes them on to the Flutter
        // fragment.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LocaleChannel locales = this.localeChannel;
        // Locale status is pushed to Dart only on API 33 and later; a RuntimeException from the
        // channel is swallowed so a configuration change cannot crash the activity.
        if (locales != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                locales.channel.invokeMethod("changed", locales.getLocaleStatus(), null);
            } catch (RuntimeException ignored) {}
        }

        WorkspaceShortcuts shortcutsManager = this.workspaceShortcuts;
        if (shortcutsManager != null) {
            // Shortcuts are rebuilt on every configuration change, not only on locale changes.
            shortcutsManager.updateShortcuts();
        }
    }

    @Override
    public final void onDestroy() {
        // Speech is only torn down when no playback service keeps it alive
        if (NurPlaybackService.instance == null && !NurPlaybackService.isRunning) {
            // The controller is stopped and marked released, its speech stopped, finish is called
            // with "cancelled", and only then is the engine shut down and dropped. Each
            // TextToSpeech call is guarded so a failing engine cannot skip the later steps.
            TtsPlaybackController controller = this.ttsController;

            if (controller != null) {
                ArrayList pendingListeners = controller.pendingListeners;

                controller.handleCommand("stop", true);
                controller.released = true;

                try {
                    TextToSpeech tts = controller.tts;
                    if (tts != null) {
                        tts.stop();
                    }
                } catch (Throwable ignored) {}

                controller.finish("cancelled");

                try {
                    TextToSpeech tts = controller.tts;
                    if (tts != null) {
                        tts.shutdown();
                    }
                } catch (Throwable ignored) {}

                controller.tts = null;

                // Listeners are copied and the list cleared before any is called, so a listener
                // touching pendingListeners cannot disturb the loop; each one receives false.
                Iterable listeners = CollectionsKt.toList(pendingListeners);
                pendingListeners.clear();

                Iterator iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    Function1 listener = (Function1) iterator.next();
                    listener.invoke(Boolean.FALSE);
                }

                controller.channel.setMethodCallHandler(null);
            }

            // Clearing both the static controller and the cache entry makes the next launch build
            // a fresh engine and controller.
            NurPlaybackService.ttsController = null;
            FlutterEngineCache.getInstance().put("nurviewer-playback", null);
        }

        // The activity always drops its own reference; while a service is still alive, the
        // controller stays with NurPlaybackService.
        this.ttsController = null;

        AnkiDroidBridge ankiDroid = this.ankiDroidBridge;
        if (ankiDroid != null) {
            // The pending Dart call is answered with status cancelled before the executor is shut
            // down, so it is not left waiting.
            ankiDroid.cancelled = true;

            ankiDroid.channel.setMethodCallHandler(null);

            ResultHandler pending = ankiDroid.listener;
            if (pending != null) {
                Map cancelled = Collections.singletonMap("status", "cancelled");
                pending.success(cancelled);
            }

            ankiDroid.listener = null;
            ankiDroid.executor.shutdown();
        }

        this.ankiDroidBridge = null;
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls return this intent instead of the launch one.
        this.setIntent(intent);

        AuthLinkBridge authLink = this.authLinkBridge;
        if (authLink == null || !authLink.handleAuthIntent(intent)) {
            ProcessTextBridge processText = this.processTextBridge;
            if (processText == null || !processText.handleProcessText(intent)) {
                WorkspaceShortcuts shortcuts = this.workspaceShortcuts;
                if (shortcuts == null || !shortcuts.handleIntent(intent)) {
                    // Same chain as at launch, except the document handler can still be null
                    // before configureFlutterEngine has run, and then the intent is dropped.
                    DocumentHandler documents = this.documentHandler;
                    if (documents != null) {
                        documents.handleIncomingIntent(intent);
                    }
                }
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(
        int requestCode,
        String[] permissions,
        int[] grantResults
    ) {

        AnkiDroidBridge ankiDroid = this.ankiDroidBridge;

        if (ankiDroid != null &&
            requestCode == 50106) {

            // The listener is cleared before it is answered, so a second result for 50106 does
            // nothing.
            ResultHandler pending = ankiDroid.listener;
            if (pending == null) return;

            ankiDroid.listener = null;

            // Only the first grant result counts; an empty array, as when the request is
            // interrupted, is treated as denied.
            Integer firstResult = grantResults.length == 0 ? null : grantResults[0];

            boolean granted = firstResult != null && firstResult == PackageManager.PERMISSION_GRANTED;

            if (granted) {
                ankiDroid.executor.execute(new DispatchTask(ankiDroid, pending, null, 15));
            } else {
                Map statusMap = Collections.singletonMap("status", "permissionDenied");
                pending.success(statusMap);
            }

            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onResume() {
        super.onResume();

        View decor = this.getWindow().getDecorView();
        // Posting defers the remover until the decor view's message queue runs it, after onResume
        // has returned.
        decor.post(new FocusHighlightRemover(this, 1));
    }
}
