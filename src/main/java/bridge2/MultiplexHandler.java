package bridge2;

import android.app.LocaleManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebStorage;

import app.camera.ConsumerTask;
import app.camera.InstanceRegistry;
import pigeon.ResponseSender;

import app.bridge.AnkiDroidBridge;
import app.bridge.AppUtils;
import app.bridge.LocaleChannel;

import app.canvas.CanvasPainter;

import messaging.ChannelCall;
import app.channel.ResultCallback;

import app.dispatch3.DispatchTask;
import dispatch.ErrorEvent;
import dispatch.RequestState;

import keys.KeyHandler;

import com.ixvora.nurviewer.MainActivity;

import stages.CaptureStage;
import logging.Log2;

import transport.EventContext;

import jobs.UploadJob;
import scheduling.ContextBuilder;
import result.ErrorResult;
import result.ResultWrapper;
import result.UnitResult;
import collections.ArrayHelpers;
import collections.CollectionUtils;
import recording.RecordingFinalization;
import capture.CameraRegistry;
import capture.CameraSession;
import capture.ImageQueue;
import capture.ProxyImageListener;
import persistence.DatabaseHelper;
import outcomes.CameraOutcome;
import executors.ThreadPools;
import priority.PriorityMapper;
import concurrent.FutureCompleter;
import concurrent.TaskRunner;
import pipeline.ImageSink;
import pipeline.Strings;
import futures.CameraFuture2;
import results.ResultHandler;
import flash.ScreenFlashController;
import channels.CompletionListener;
import channels.PigeonCallHandler;
import channels.ViewMatcher;
import listeners.ImageAvailableListener;
import delegates.DelegateRequest;
import delegates.WebDelegate;
import effects.FlashApplier;
import mapping.ValueMapper;
import guard.ReplyHandler;
import imaging.CallHandler;
import plugin.util.CameraXInstance;
import imaging.FrameCounter;
import imaging.ImageErrorInfo;
import plugin.util.ImageReaderHolder;
import imaging.ResourceState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is one object for many single-method callbacks. kind selects the branch, and target is cast
 * to the type that branch expects, so a wrong pairing fails with ClassCastException only when the
 * callback runs.
 */
public final class MultiplexHandler implements CompletionListener, ViewMatcher, TaskRunner, ProxyImageListener, FlashApplier, ValueMapper, ReplyHandler, CallHandler, ImageAvailableListener, PigeonCallHandler {
    public final int kind;
    public final Object target;
    public MultiplexHandler(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }
    @Override
    public Object handleCompletion(FutureCompleter completer) {
        switch (this.kind) {
            case 11: {
                CameraXInstance instance = (CameraXInstance) this.target;
                instance.initializer.release();
                if (instance.cameraState.hasValue()) {
                    ResourceState resourceState = (ResourceState) instance.cameraState.getValue();
                    synchronized (resourceState.lock) {
                        resourceState.observer.disable();
                        resourceState.pending.clear();
                        // The pending list is cleared and the state set to -1 under the same lock,
                        // so no reader sees one change without the other.
                        resourceState.state = -1;
                    }
                }
                CameraRegistry repository = instance.repository;
                CameraOutcome map;
                synchronized (repository.lock) {
                    boolean isEmpty = repository.cameras.isEmpty();
                    try {
                        map = repository.outcome;
                    } catch (Throwable th) {
                        throw new IllegalMonitorStateException();
                    }
                    if (isEmpty) {
                        // With no cameras and no earlier deinit future, the shutdown continues
                        // through the empty outcome, so the listener below still runs.
                        if (map == null) {
                            map = CameraFuture2.EMPTY;
                        }
                    } else {
                        // The deinit future is created once and stored, so a repeated shutdown
                        // while releases are still running waits on the same future.
                        if (map == null) {
                            map = AppUtils.executeTask(new MultiplexHandler(repository, 21));
                            repository.outcome = map;
                        }
                        // Every session is queued in pending before any release starts, so a
                        // release listener that fires at once still finds its session there; the
                        // map is cleared only after all releases are started.
                        repository.pending.addAll(repository.cameras.values());
                        Iterator it = repository.cameras.values().iterator();
                        while (it.hasNext()) {
                            CameraSession cameraSession = (CameraSession) it.next();
                            cameraSession.release().addListener(new DispatchTask(repository, cameraSession, 11), ThreadPools.backgroundExecutor());
                        }
                        repository.cameras.clear();
                    }
                }
                // The completer passed to this method finishes on instance.executor, only after
                // the registry deinit outcome completes.
                map.addListener(new ConsumerTask(instance, completer, 12), instance.executor);
                // The returned string only labels the future for debugging.
                return "CameraX shutdownInternal";
            }
            case 16: {
                ((AtomicReference) this.target).set(completer);
                return "mReleasedFuture";
            }
            case 21: {
                CameraRegistry repository2 = (CameraRegistry) this.target;
                // Java monitors are reentrant, so this block does not block if it runs on the
                // thread that already holds this lock in the shutdown branch.
                synchronized (repository2.lock) {
                    repository2.deinitCompleter = completer;
                }
                return "CameraRepository-deinit";
            }
        }
        ContextBuilder contextBuilder = (ContextBuilder) this.target;
        // The fetch runs on the IO executor. The label adds uptime, for example "ctx
        // [fetch@52340]".
        ThreadPools.ioExecutor().execute(new DispatchTask(contextBuilder, completer, 15));
        return contextBuilder + " [fetch@" + SystemClock.uptimeMillis() + "]";
    }
    @Override
    public void applyFlash() {
        ScreenFlashController screenFlash = (ScreenFlashController) this.target;
        synchronized (screenFlash.lock) {
            // A missing listener is only logged. dismiss still runs in both cases.
            if (screenFlash.pendingListener == null) {
                Log2.warn("ScreenFlashWrapper", "apply: pendingListener is null!");
            }
            screenFlash.dismiss();
        }
    }
    @Override
    public Object apply(Object obj) {
        return ((RecordingFinalization) this.target).finish((Long) obj);
    }
    @Override
    public boolean isInstanceOfAny(View view) {
        Class[] clsArr = (Class[]) this.target;
        int length = clsArr.length;
        int i2 = 0;
        // Returns true on the first class that matches. An empty array, or a null view
        // (isInstance(null) is false), gives false.
        while (true) {
            if (i2 < length) {
                if (clsArr[i2].isInstance(view)) {
                    return true;
                }
                i2++;
            } else {
                return false;
            }
        }
    }
    @Override
    public Object runDatabaseTask() {
        ArrayList arrayList;
        switch (this.kind) {
            case 19: {
                DatabaseHelper databaseHelper = (DatabaseHelper) ((CanvasPainter) this.target).stateStack;
                SQLiteDatabase database = databaseHelper.getDatabase();
                // Both statements share one transaction, so clearing the dropped-event rows and
                // moving the upload timestamp commit together or not at all.
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + databaseHelper.clock.now()).execute();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
            default: {
                UploadJob uploadJob = (UploadJob) this.target;
                SQLiteDatabase database2 = ((DatabaseHelper) uploadJob.helper).getDatabase();
                database2.beginTransaction();
                try {
                    // The join keeps only contexts that have at least one event, and DISTINCT
                    // gives one row per context instead of one per event. Column 0 is selected but
                    // not read.
                    Cursor rawQuery = database2.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                    try {
                        ArrayList arrayList2 = new ArrayList();
                        while (rawQuery.moveToNext()) {
                            ContextBuilder builder = EventContext.builder();
                            builder.setBackendName(rawQuery.getString(1));
                            builder.priority = PriorityMapper.fromValue(rawQuery.getInt(2));
                            String string = rawQuery.getString(3);
                            // A null extras column stays null. Any other value is decoded as
                            // Base64 with default flags.
                            builder.extras = string == null ? null : Base64.decode(string, Base64.DEFAULT);
                            arrayList2.add(builder.build());
                        }
                        rawQuery.close();
                        database2.setTransactionSuccessful();
                        arrayList = arrayList2;
                    } catch (Throwable th) {
                        rawQuery.close();
                        throw th;
                    }
                } finally {
                    database2.endTransaction();
                }
                // Scheduling happens only after the transaction has ended, so the uploader never
                // runs inside it.
                for (Object obj : arrayList) {
                    EventContext eventContext = (EventContext) obj;
                    ((ContextBuilder) uploadJob.uploader).schedule(eventContext, 1, false);
                }
                return null;
            }
        }
    }
    @Override
    public Object getDelegate(DelegateRequest request) {
        return (WebDelegate) this.target;
    }
    @Override
    public void replyWith(Object obj) {
        switch (this.kind) {
            case 0: {
                BitmapDecoder bitmapDecoder = (BitmapDecoder) this.target;
                if (obj instanceof List) {
                    List list = (List) obj;
                    // A list with more than one element is an error in the form [code, message,
                    // details], and index 2 is read. An empty or one-element list means success.
                    // Any value that is not a list, including null, becomes a channel-error.
                    if (list.size() > 1) {
                        String str = (String) list.get(0);
                        Object obj2 = list.get(1);
                        // The message must not be null. getClass throws NullPointerException
                        // before any reply is sent.
                        obj2.getClass();
                        bitmapDecoder.reply(new ResultWrapper(new ErrorResult(new WebViewFlutterError(str, (String) obj2, (String) list.get(2)))));
                        return;
                    }
                    bitmapDecoder.reply(new ResultWrapper(UnitResult.INSTANCE));
                    return;
                }
                bitmapDecoder.reply(new ResultWrapper(new ErrorResult(new WebViewFlutterError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceError.pigeon_newInstance'.", ""))));
                return;
            }
            case 1: {
                ResponseSender responseSender = (ResponseSender) this.target;
                if (obj instanceof List) {
                    List list2 = (List) obj;
                    if (list2.size() > 1) {
                        String str2 = (String) list2.get(0);
                        Object obj3 = list2.get(1);
                        obj3.getClass();
                        responseSender.reply(new ResultWrapper(new ErrorResult(new WebViewFlutterError(str2, (String) obj3, (String) list2.get(2)))));
                        return;
                    }
                    responseSender.reply(new ResultWrapper(UnitResult.INSTANCE));
                    return;
                }
                responseSender.reply(new ResultWrapper(new ErrorResult(new WebViewFlutterError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceRequest.pigeon_newInstance'.", ""))));
                return;
            }
            case 2: {
                BitmapDecoder bitmapDecoder2 = (BitmapDecoder) this.target;
                if (obj instanceof List) {
                    List list3 = (List) obj;
                    if (list3.size() > 1) {
                        String str3 = (String) list3.get(0);
                        Object obj4 = list3.get(1);
                        obj4.getClass();
                        bitmapDecoder2.reply(new ResultWrapper(new ErrorResult(new WebViewFlutterError(str3, (String) obj4, (String) list3.get(2)))));
                        return;
                    }
                    bitmapDecoder2.reply(new ResultWrapper(UnitResult.INSTANCE));
                    return;
                }
                bitmapDecoder2.reply(new ResultWrapper(new ErrorResult(new WebViewFlutterError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceResponse.pigeon_newInstance'.", ""))));
                return;
            }
            case 3: {
                BitmapDecoder bitmapDecoder3 = (BitmapDecoder) this.target;
                if (obj instanceof List) {
                    List list4 = (List) obj;
                    if (list4.size() > 1) {
                        String str4 = (String) list4.get(0);
                        Object obj5 = list4.get(1);
                        obj5.getClass();
                        bitmapDecoder3.reply(new ResultWrapper(new ErrorResult(new WebViewFlutterError(str4, (String) obj5, (String) list4.get(2)))));
                        return;
                    }
                    bitmapDecoder3.reply(new ResultWrapper(UnitResult.INSTANCE));
                    return;
                }
                bitmapDecoder3.reply(new ResultWrapper(new ErrorResult(new WebViewFlutterError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebSettings.pigeon_newInstance'.", ""))));
                return;
            }
            case 4: {
                BitmapDecoder bitmapDecoder4 = (BitmapDecoder) this.target;
                if (obj instanceof List) {
                    List list5 = (List) obj;
                    if (list5.size() > 1) {
                        String str5 = (String) list5.get(0);
                        Object obj6 = list5.get(1);
                        obj6.getClass();
                        bitmapDecoder4.reply(new ResultWrapper(new ErrorResult(new WebViewFlutterError(str5, (String) obj6, (String) list5.get(2)))));
                        return;
                    }
                    bitmapDecoder4.reply(new ResultWrapper(UnitResult.INSTANCE));
                    return;
                }
                bitmapDecoder4.reply(new ResultWrapper(new ErrorResult(new WebViewFlutterError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance'.", ""))));
                return;
            }
            case 6: {
                BitmapDecoder bitmapDecoder5 = (BitmapDecoder) this.target;
                if (obj instanceof List) {
                    List list6 = (List) obj;
                    if (list6.size() > 1) {
                        String str6 = (String) list6.get(0);
                        Object obj7 = list6.get(1);
                        obj7.getClass();
                        bitmapDecoder5.reply(new ResultWrapper(new ErrorResult(new WebViewFlutterError(str6, (String) obj7, (String) list6.get(2)))));
                        return;
                    }
                    bitmapDecoder5.reply(new ResultWrapper(UnitResult.INSTANCE));
                    return;
                }
                bitmapDecoder5.reply(new ResultWrapper(new ErrorResult(new WebViewFlutterError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance'.", ""))));
                return;
            }
            case 7: {
                ResponseSender responseSender2 = (ResponseSender) this.target;
                if (obj instanceof List) {
                    List list7 = (List) obj;
                    if (list7.size() > 1) {
                        String str7 = (String) list7.get(0);
                        Object obj8 = list7.get(1);
                        obj8.getClass();
                        responseSender2.reply(new ResultWrapper(new ErrorResult(new WebViewFlutterError(str7, (String) obj8, (String) list7.get(2)))));
                        return;
                    }
                    responseSender2.reply(new ResultWrapper(UnitResult.INSTANCE));
                    return;
                }
                responseSender2.reply(new ResultWrapper(new ErrorResult(new WebViewFlutterError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance'.", ""))));
                return;
            }
            case 9: {
                BitmapDecoder bitmapDecoder6 = (BitmapDecoder) this.target;
                if (obj instanceof List) {
                    List list8 = (List) obj;
                    if (list8.size() > 1) {
                        String str8 = (String) list8.get(0);
                        Object obj9 = list8.get(1);
                        obj9.getClass();
                        bitmapDecoder6.reply(new ResultWrapper(new ErrorResult(new WebViewFlutterError(str8, (String) obj9, (String) list8.get(2)))));
                        return;
                    }
                    bitmapDecoder6.reply(new ResultWrapper(UnitResult.INSTANCE));
                    return;
                }
                bitmapDecoder6.reply(new ResultWrapper(new ErrorResult(new WebViewFlutterError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance'.", ""))));
                return;
            }
            case 10: {
                ResponseSender responseSender3 = (ResponseSender) this.target;
                if (obj instanceof List) {
                    List list9 = (List) obj;
                    if (list9.size() > 1) {
                        String str9 = (String) list9.get(0);
                        Object obj10 = list9.get(1);
                        obj10.getClass();
                        responseSender3.reply(new ResultWrapper(new ErrorResult(new WebViewFlutterError(str9, (String) obj10, (String) list9.get(2)))));
                        return;
                    }
                    responseSender3.reply(new ResultWrapper(UnitResult.INSTANCE));
                    return;
                }
                responseSender3.reply(new ResultWrapper(new ErrorResult(new WebViewFlutterError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance'.", ""))));
                return;
            }
            default: {
                // This target is itself a handler, and its own target must be a KeyHandler.
                MultiplexHandler multiplexHandler = (MultiplexHandler) this.target;
                boolean z = false;
                // A null reply, or JSON without a readable "handled" boolean, is reported to the
                // key handler as not handled.
                if (obj != null) {
                    try {
                        z = ((JSONObject) obj).getBoolean("handled");
                    } catch (JSONException e) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
                    }
                }
                ((KeyHandler) multiplexHandler.target).handle(z);
                return;
            }
        }
    }
    @Override
    public void onMethodCall(ChannelCall methodCall, ResultCallback resultCallback) {
        switch (this.kind) {
            case 27: {
                MainActivity mainActivity = (MainActivity) this.target;
                String str = (String) methodCall.method;
                if (str.equals("nativeLibraryDir")) {
                    resultCallback.success(mainActivity.getApplicationInfo().nativeLibraryDir);
                    return;
                }
                // Method names other than nativeLibraryDir and openPlayListing are not
                // implemented.
                if (!str.equals("openPlayListing")) {
                    resultCallback.notImplemented();
                    return;
                }
                try {
                    // setPackage limits the intent to the store app. If that app is missing or not
                    // allowed, the caller gets false, not an error.
                    mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mainActivity.getPackageName())).setPackage("com.android.vending"));
                    resultCallback.success(Boolean.TRUE);
                    return;
                } catch (ActivityNotFoundException | SecurityException e) {
                    resultCallback.success(Boolean.FALSE);
                    return;
                }
            }
            case 28: {
                AnkiDroidBridge ankiDroidBridge = (AnkiDroidBridge) this.target;
                if (!CollectionUtils.listOf(new String[]{"prepare", "add"}).contains((String) methodCall.method)) {
                    resultCallback.notImplemented();
                    return;
                }
                // The cancelled checks come before the busy check, so a call from a finishing or
                // destroyed activity never sets the shared started flag.
                if (ankiDroidBridge.connected || ankiDroidBridge.activity.isFinishing() || ankiDroidBridge.activity.isDestroyed()) {
                    Map singletonMap = Collections.singletonMap("status", "cancelled");
                    resultCallback.success(singletonMap);
                    return;
                }
                // This flag is static, so only one prepare or add runs at a time across all bridge
                // instances. A second caller gets "busy" instead of waiting.
                if (!AnkiDroidBridge.started.compareAndSet(false, true)) {
                    Map singletonMap2 = Collections.singletonMap("status", "busy");
                    resultCallback.success(singletonMap2);
                    return;
                }
                ResultHandler resultHandler = new ResultHandler();
                resultHandler.api = ankiDroidBridge;
                resultHandler.callback = resultCallback;
                resultHandler.replied = new AtomicBoolean();
                try {
                    String status = ankiDroidBridge.checkAnkiDroidStatus();
                    // A non-null status means the bridge cannot proceed, and it is returned as-is.
                    if (status != null) {
                        Map singletonMap4 = Collections.singletonMap("status", status);
                        resultHandler.reply(singletonMap4);
                        return;
                    }
                    // With the permission granted, the work moves to the bridge executor, and the
                    // reply comes from there.
                    if (ankiDroidBridge.activity.checkSelfPermission("com.ichi2.anki.permission.READ_WRITE_DATABASE") == PackageManager.PERMISSION_GRANTED) {
                        ankiDroidBridge.executor.execute(new app.dispatch2.DispatchTask(ankiDroidBridge, resultHandler, methodCall, 15));
                    } else {
                        // Only prepare shows the permission prompt. The handler is kept as the
                        // listener for request code 50106. An add without permission replies
                        // permissionDenied at once.
                        if (((String) methodCall.method).equals("prepare")) {
                            ankiDroidBridge.listener = resultHandler;
                            ankiDroidBridge.activity.requestPermissions(new String[]{"com.ichi2.anki.permission.READ_WRITE_DATABASE"}, 50106);
                            return;
                        }
                        Map singletonMap5 = Collections.singletonMap("status", "permissionDenied");
                        resultHandler.reply(singletonMap5);
                    }
                } catch (Exception e2) {
                    // The listener is cleared, so a permission result that arrives later cannot
                    // reply to a request that has already failed.
                    ankiDroidBridge.listener = null;
                    Map singletonMap3 = Collections.singletonMap("status", "providerError");
                    resultHandler.reply(singletonMap3);
                }
                return;
            }
        }
        LocaleChannel localeChannel = (LocaleChannel) this.target;
        Context context = localeChannel.activity;
        String str2 = (String) methodCall.method;
        if (!str2.equals("initialize") && !str2.equals("set")) {
            resultCallback.notImplemented();
            return;
        }
        // LocaleManager exists only from API 33. On older devices both methods report
        // supported=false instead of failing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Map singletonMap6 = Collections.singletonMap("supported", Boolean.FALSE);
            resultCallback.success(singletonMap6);
            return;
        }
        // A missing tag is treated as the empty tag. Only "", "en" and "zh" are accepted.
        String str3 = methodCall.argument("tag");
        if (str3 == null) {
            str3 = "";
        }
        if (!ArrayHelpers.asList(new String[]{"", "en", "zh"}).contains(str3)) {
            resultCallback.error("unsupported-locale", "Unsupported application language.", null);
            return;
        }
        try {
            LocaleManager localeManager = context.getSystemService(LocaleManager.class);
            SharedPreferences sharedPreferences = context.getSharedPreferences("nurviewer_app_locale", Context.MODE_PRIVATE);
            // A set call always applies the tag. An initialize call applies it only once: when the
            // migrated flag is unset, the app has no locale of its own, and the tag is not empty.
            if (str2.equals("set") || (!sharedPreferences.getBoolean("migrated", false) && localeManager.getApplicationLocales().isEmpty() && str3.length() > 0)) {
                // A plain "zh" is stored as "zh-Hans". An empty tag gives an empty LocaleList,
                // which means no app-specific locale.
                if (str3.equals("zh")) {
                    str3 = "zh-Hans";
                }
                localeManager.setApplicationLocales(LocaleList.forLanguageTags(str3));
            }
            // The migrated flag is written on every initialize, even when nothing was applied, so
            // a later initialize never overrides a locale chosen since. If setApplicationLocales
            // throws, the flag is not written.
            if (str2.equals("initialize")) {
                sharedPreferences.edit().putBoolean("migrated", true).apply();
            }
            resultCallback.success(localeChannel.getLocaleStatus());
        } catch (RuntimeException e3) {
            resultCallback.error("locale-unavailable", "Application language is temporarily unavailable.", null);
        }
    }
    @Override
    public void onImageAvailable(ImageQueue imageQueue) {
        switch (this.kind) {
            case 12: {
                FrameCounter frameCounter = (FrameCounter) this.target;
                // Only the counter update is locked. forward runs outside the lock, so a slow
                // consumer does not block other counters.
                synchronized (frameCounter.lock) {
                    frameCounter.count++;
                }
                frameCounter.forward(imageQueue);
                return;
            }
            case 18: {
                CaptureStage captureStage = (CaptureStage) this.target;
                try {
                    ImageReaderHolder image = imageQueue.acquireLatestImage();
                    StringBuilder builder = new StringBuilder("OnImageAvailableListener: mCurrentRequest ID = ");
                    RequestState current = (RequestState) captureStage.current;
                    Log2.debug("CaptureNode", builder.append(current == null ? null : Integer.valueOf(current.id)).append(", image.isNull = ").append(image == null).toString());
                    // A null image or an IllegalStateException fails the current request with
                    // error code 2. When no request is current, the frame is dropped without a
                    // report.
                    if (image != null) {
                        captureStage.process(image);
                        return;
                    }
                    RequestState requestState = (RequestState) captureStage.current;
                    if (requestState != null) {
                        captureStage.fail(new ErrorEvent(requestState.id, new ImageErrorInfo(2, "Failed to acquire latest image", null)));
                        return;
                    }
                    return;
                } catch (IllegalStateException e) {
                    RequestState requestState2 = (RequestState) captureStage.current;
                    if (requestState2 != null) {
                        captureStage.fail(new ErrorEvent(requestState2.id, new ImageErrorInfo(2, "Failed to acquire latest image", e)));
                        return;
                    }
                    return;
                }
            }
        }
        ImageSink imageSink = (ImageSink) this.target;
        imageQueue.getClass();
        try {
            ImageReaderHolder image2 = imageQueue.acquireLatestImage();
            // A null image is skipped. An acquire failure is logged only when error logging is
            // enabled for the tag.
            if (image2 != null) {
                imageSink.consumer.accept(image2);
            }
        } catch (IllegalStateException e2) {
            if (Log2.isLoggable("CXCP", Log.ERROR)) {
                Log.e("CXCP", "Failed to acquire latest image");
            }
        }
    }
    @Override
    public void onPigeonCall(Object obj, ChannelCall callback) {
        List listOf;
        switch (this.kind) {
            case 5: {
                WebViewClientApi webViewClientApi = (WebViewClientApi) this.target;
                obj.getClass();
                List list = (List) obj;
                // The first argument is the Long identifier under which the new instance is
                // registered. A null list or a null first element throws before the try block, so
                // no reply is sent.
                Object obj2 = list.get(0);
                obj2.getClass();
                long longValue = ((Long) obj2).longValue();
                try {
                    ((InstanceRegistry) webViewClientApi.host.registry).register(longValue, WebStorage.getInstance());
                    // A one-element list holding null signals success to the caller.
                    listOf = Log2.asList(null);
                } catch (Throwable th) {
                    if (th instanceof WebViewFlutterError) {
                        WebViewFlutterError webViewFlutterError = (WebViewFlutterError) th;
                        listOf = CollectionUtils.listOf(new Object[]{webViewFlutterError.code, webViewFlutterError.message, webViewFlutterError.details});
                    } else {
                        // Errors that are not channel errors are flattened into three strings:
                        // simple class name, toString, and the cause with its stack trace.
                        listOf = CollectionUtils.listOf(new String[]{th.getClass().getSimpleName(), th.toString(), Strings.concat("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                callback.reply(listOf);
                return;
            }
            default: {
                WebViewClientApi webViewClientApi2 = (WebViewClientApi) this.target;
                obj.getClass();
                List list2 = (List) obj;
                Object obj3 = list2.get(0);
                obj3.getClass();
                long longValue2 = ((Long) obj3).longValue();
                try {
                    ((InstanceRegistry) webViewClientApi2.host.registry).register(longValue2, new PigeonWebViewClient(webViewClientApi2));
                    listOf = Log2.asList(null);
                } catch (Throwable th2) {
                    if (th2 instanceof WebViewFlutterError) {
                        WebViewFlutterError webViewFlutterError2 = (WebViewFlutterError) th2;
                        listOf = CollectionUtils.listOf(new Object[]{webViewFlutterError2.code, webViewFlutterError2.message, webViewFlutterError2.details});
                    } else {
                        listOf = CollectionUtils.listOf(new String[]{th2.getClass().getSimpleName(), th2.toString(), Strings.concat("Cause: ", th2.getCause(), ", Stacktrace: ", Log.getStackTraceString(th2))});
                    }
                }
                callback.reply(listOf);
                return;
            }
        }
    }
}
