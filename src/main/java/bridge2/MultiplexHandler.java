/*
 * Routes many unrelated callback interfaces through one class: each instance pairs a target object
 * with an integer kind, and every interface method casts target to the type its branch needs, then
 * runs that branch. The branches cover camera shutdown and frame delivery, screen flash dismissal,
 * database cleanup and upload scheduling, pigeon channel replies and instance creation for web
 * view objects, key event replies, and three Flutter method channels (app information, an
 * AnkiDroidBridge, and the app locale). Kind and target are set once in the constructor and never
 * change, so a mismatch only shows up as a ClassCastException when the callback fires.
 */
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

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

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
import kotlin.Result;
import result.ResultWrapper;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import recording.RecordingFinalization;
import androidx.camera.core.impl.CameraRepository;
import capture.CameraSession;
import androidx.camera.core.impl.ImageReaderProxy;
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
import io.flutter.plugin.common.BasicMessageChannel;
import channels.ViewMatcher;
import delegates.DelegateRequest;
import delegates.WebDelegate;
import effects.FlashApplier;
import mapping.ValueMapper;
import guard.ReplyHandler;
import androidx.camera.core.CameraX;
import imaging.FrameCounter;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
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
 * Methods that switch on kind serve only the branch that kind selects. applyFlash, apply,
 * isInstanceOfAny and getDelegate ignore kind, so they depend only on target having the right
 * runtime type.
 */
public final class MultiplexHandler implements CompletionListener, ViewMatcher, TaskRunner, ImageReaderProxy.OnImageAvailableListener, FlashApplier, ValueMapper, ReplyHandler, MethodChannel.MethodCallHandler, BasicMessageChannel.MessageHandler {
    /**
     * Picks the branch inside each switching method. Values not listed in a switch fall through to
     * that method's default or trailing code, so a new kind must not collide with one already used
     * in the same method.
     */
    public final int kind;
    /**
     * The object every callback acts on. Its runtime type must match the cast made by the branch
     * that kind selects.
     */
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
                // Shutdown runs in this order: release the initializer, reset the camera state,
                // then deinit the repository. Only when the repository outcome finishes does the
                // task on the CameraX executor receive the completer.
                CameraX instance = (CameraX) this.target;
                instance.initializer.release();
                if (instance.cameraState.hasValue()) {
                    ResourceState resourceState = (ResourceState) instance.cameraState.getValue();
                    // The observer is disabled, pending entries dropped and state set to -1
                    // together under the state's lock, so other holders of that lock never see a
                    // half-reset state.
                    synchronized (resourceState.lock) {
                        resourceState.observer.disable();
                        resourceState.pending.clear();
                        resourceState.state = -1;
                    }
                }
                CameraRepository repository = instance.repository;
                CameraOutcome outcome;
                // Holding the repository lock while reading cameras and outcome keeps the empty
                // check, the outcome reuse and the final clear consistent with each other.
                synchronized (repository.lock) {
                    boolean isEmpty = repository.cameras.isEmpty();
                    try {
                        outcome = repository.outcome;
                    } catch (Throwable th) {
                        throw new IllegalMonitorStateException();
                    }
                    // With no cameras, an existing outcome is reused, or else the shared EMPTY
                    // future is used. Nothing is stored in that case, so a later call repeats this
                    // check.
                    if (isEmpty) {
                        if (outcome == null) {
                            outcome = CameraFuture2.EMPTY;
                        }
                    } else {
                        // With cameras present, the outcome is created once through a kind-21
                        // handler, which records its completer as deinitCompleter. A second
                        // shutdown while the first is still pending reuses the stored outcome.
                        if (outcome == null) {
                            outcome = AppUtils.getFuture(new MultiplexHandler(repository, 21));
                            repository.outcome = outcome;
                        }
                        // Every camera is added to pending before any release listener is
                        // attached, and cameras is cleared afterward, which leaves pending as the
                        // only record of cameras still releasing.
                        repository.pending.addAll(repository.cameras.values());
                        Iterator it = repository.cameras.values().iterator();
                        while (it.hasNext()) {
                            CameraSession cameraSession = (CameraSession) it.next();
                            cameraSession.release().addListener(new DispatchTask(repository, cameraSession, 11), ThreadPools.backgroundExecutor());
                        }
                        repository.cameras.clear();
                    }
                }
                // The shutdown completer is passed on here rather than completed. The kind-12
                // ConsumerTask receives it on the CameraX executor once the repository outcome
                // finishes.
                outcome.addListener(new ConsumerTask(instance, completer, 12), instance.executor);
                return "CameraX shutdownInternal";
            }
            // Stores the completer so that whoever holds the AtomicReference can complete the
            // released future later.
            case 16: {
                ((AtomicReference) this.target).set(completer);
                return "mReleasedFuture";
            }
            case 21: {
                CameraRepository repository = (CameraRepository) this.target;
                synchronized (repository.lock) {
                    // Written under the same lock that guards the repository's deinit state above.
                    repository.deinitCompleter = completer;
                }
                return "CameraRepository-deinit";
            }
        }
        // Any other kind treats target as a ContextBuilder and completes the future from a kind-15
        // task on the I/O executor. The tag appends the uptime in milliseconds, e.g. "<builder>
        // [fetch@12345]".
        ContextBuilder contextBuilder = (ContextBuilder) this.target;
        ThreadPools.ioExecutor().execute(new DispatchTask(contextBuilder, completer, 15));
        return contextBuilder + " [fetch@" + SystemClock.uptimeMillis() + "]";
    }
    @Override
    public void applyFlash() {
        ScreenFlashController screenFlash = (ScreenFlashController) this.target;
        synchronized (screenFlash.lock) {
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
        Class[] classes = (Class[]) this.target;
        int length = classes.length;
        int i = 0;
        while (true) {
            if (i < length) {
                if (classes[i].isInstance(view)) {
                    return true;
                }
                i++;
            } else {
                return false;
            }
        }
    }
    @Override
    public Object runDatabaseTask() {
        ArrayList contexts;
        switch (this.kind) {
            case 19: {
                DatabaseHelper databaseHelper = (DatabaseHelper) ((CanvasPainter) this.target).stateStack;
                SQLiteDatabase database = databaseHelper.getDatabase();
                // Both statements commit together or not at all: if either throws, endTransaction
                // runs without setTransactionSuccessful and rolls the transaction back.
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The current time is concatenated into the SQL as a plain number; a clock
                    // reading of 1700 gives "SET last_metrics_upload_ms=1700".
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + databaseHelper.clock.now()).execute();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
            default: {
                UploadJob uploadJob = (UploadJob) this.target;
                SQLiteDatabase database = ((DatabaseHelper) uploadJob.helper).getDatabase();
                database.beginTransaction();
                try {
                    // The join with events keeps only contexts that have at least one stored
                    // event, and distinct removes the duplicate rows the join produces when a
                    // context has several events.
                    Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                    try {
                        ArrayList rows = new ArrayList();
                        while (cursor.moveToNext()) {
                            ContextBuilder builder = EventContext.builder();
                            builder.setBackendName(cursor.getString(1));
                            builder.priority = PriorityMapper.fromValue(cursor.getInt(2));
                            String extras = cursor.getString(3);
                            // Extras are stored as Base64 text. A null column stays null rather
                            // than becoming an empty array.
                            builder.extras = extras == null ? null : Base64.decode(extras, Base64.DEFAULT);
                            rows.add(builder.build());
                        }
                        // The cursor is closed on both the normal path and the failing path before
                        // the transaction ends.
                        cursor.close();
                        database.setTransactionSuccessful();
                        contexts = rows;
                    } catch (Throwable th) {
                        cursor.close();
                        throw th;
                    }
                } finally {
                    database.endTransaction();
                }
                // Scheduling starts only after endTransaction, so the uploader is called without
                // the database transaction held open.
                for (Object obj : contexts) {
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
    public void replyWith(Object reply) {
        switch (this.kind) {
            // Reply protocol shared by the pigeon branches: a list of more than one item is an
            // error made of code, message and details, a shorter list is success, and anything
            // that is not a list, including null, means the channel could not be reached.
            case 0: {
                BitmapDecoder completion = (BitmapDecoder) this.target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    // For example, ["bad-arg", "no id", null] becomes a failure carrying those
                    // three fields, while an empty list becomes a Unit success.
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        Object message = list.get(1);
                        // getClass throws a NullPointerException for a null message, so a null
                        // error message never reaches the error object.
                        message.getClass();
                        // The failure is wrapped as a Kotlin Result value, so the completion
                        // receives it as data rather than as a thrown exception.
                        completion.reply(new ResultWrapper(new Result.Failure(new WebViewFlutterError(code, (String) message, (String) list.get(2)))));
                        return;
                    }
                    completion.reply(new ResultWrapper(Unit.INSTANCE));
                    return;
                }
                // The connection error names the class whose pigeon_newInstance channel failed,
                // here WebResourceError, and has empty details.
                completion.reply(new ResultWrapper(new Result.Failure(new WebViewFlutterError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceError.pigeon_newInstance'.", ""))));
                return;
            }
            case 1: {
                // Same protocol as kind 0, but the target here is a ResponseSender rather than a
                // BitmapDecoder.
                ResponseSender completion = (ResponseSender) this.target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        Object message = list.get(1);
                        message.getClass();
                        completion.reply(new ResultWrapper(new Result.Failure(new WebViewFlutterError(code, (String) message, (String) list.get(2)))));
                        return;
                    }
                    completion.reply(new ResultWrapper(Unit.INSTANCE));
                    return;
                }
                completion.reply(new ResultWrapper(new Result.Failure(new WebViewFlutterError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceRequest.pigeon_newInstance'.", ""))));
                return;
            }
            case 2: {
                // Same protocol as kind 0, for creating a WebResourceResponse.
                BitmapDecoder completion = (BitmapDecoder) this.target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        Object message = list.get(1);
                        message.getClass();
                        completion.reply(new ResultWrapper(new Result.Failure(new WebViewFlutterError(code, (String) message, (String) list.get(2)))));
                        return;
                    }
                    completion.reply(new ResultWrapper(Unit.INSTANCE));
                    return;
                }
                completion.reply(new ResultWrapper(new Result.Failure(new WebViewFlutterError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceResponse.pigeon_newInstance'.", ""))));
                return;
            }
            case 3: {
                // Same protocol as kind 0, for creating a WebSettings.
                BitmapDecoder completion = (BitmapDecoder) this.target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        Object message = list.get(1);
                        message.getClass();
                        completion.reply(new ResultWrapper(new Result.Failure(new WebViewFlutterError(code, (String) message, (String) list.get(2)))));
                        return;
                    }
                    completion.reply(new ResultWrapper(Unit.INSTANCE));
                    return;
                }
                completion.reply(new ResultWrapper(new Result.Failure(new WebViewFlutterError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebSettings.pigeon_newInstance'.", ""))));
                return;
            }
            case 4: {
                // Same protocol as kind 0, for creating a WebStorage.
                BitmapDecoder completion = (BitmapDecoder) this.target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        Object message = list.get(1);
                        message.getClass();
                        completion.reply(new ResultWrapper(new Result.Failure(new WebViewFlutterError(code, (String) message, (String) list.get(2)))));
                        return;
                    }
                    completion.reply(new ResultWrapper(Unit.INSTANCE));
                    return;
                }
                completion.reply(new ResultWrapper(new Result.Failure(new WebViewFlutterError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance'.", ""))));
                return;
            }
            case 6: {
                // Same protocol as kind 0, for creating a WebView.
                BitmapDecoder completion = (BitmapDecoder) this.target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        Object message = list.get(1);
                        message.getClass();
                        completion.reply(new ResultWrapper(new Result.Failure(new WebViewFlutterError(code, (String) message, (String) list.get(2)))));
                        return;
                    }
                    completion.reply(new ResultWrapper(Unit.INSTANCE));
                    return;
                }
                completion.reply(new ResultWrapper(new Result.Failure(new WebViewFlutterError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance'.", ""))));
                return;
            }
            case 7: {
                // ResponseSender variant of the protocol, for creating a WebViewClient.
                ResponseSender completion = (ResponseSender) this.target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        Object message = list.get(1);
                        message.getClass();
                        completion.reply(new ResultWrapper(new Result.Failure(new WebViewFlutterError(code, (String) message, (String) list.get(2)))));
                        return;
                    }
                    completion.reply(new ResultWrapper(Unit.INSTANCE));
                    return;
                }
                completion.reply(new ResultWrapper(new Result.Failure(new WebViewFlutterError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance'.", ""))));
                return;
            }
            case 9: {
                // Same protocol as kind 0, for creating a WebViewPoint.
                BitmapDecoder completion = (BitmapDecoder) this.target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        Object message = list.get(1);
                        message.getClass();
                        completion.reply(new ResultWrapper(new Result.Failure(new WebViewFlutterError(code, (String) message, (String) list.get(2)))));
                        return;
                    }
                    completion.reply(new ResultWrapper(Unit.INSTANCE));
                    return;
                }
                completion.reply(new ResultWrapper(new Result.Failure(new WebViewFlutterError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance'.", ""))));
                return;
            }
            case 10: {
                // ResponseSender variant of the protocol, for creating an X509Certificate.
                ResponseSender completion = (ResponseSender) this.target;
                if (reply instanceof List) {
                    List list = (List) reply;
                    if (list.size() > 1) {
                        String code = (String) list.get(0);
                        Object message = list.get(1);
                        message.getClass();
                        completion.reply(new ResultWrapper(new Result.Failure(new WebViewFlutterError(code, (String) message, (String) list.get(2)))));
                        return;
                    }
                    completion.reply(new ResultWrapper(Unit.INSTANCE));
                    return;
                }
                completion.reply(new ResultWrapper(new Result.Failure(new WebViewFlutterError("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance'.", ""))));
                return;
            }
            default: {
                // Key-event reply: target is another MultiplexHandler, whose own target is the
                // KeyHandler. The handler is called on every path, including after a parse error.
                MultiplexHandler multiplexHandler = (MultiplexHandler) this.target;
                boolean handled = false;
                // A null reply, or JSON without a boolean "handled" field, counts as not handled;
                // the JSON error is only logged.
                if (reply != null) {
                    try {
                        handled = ((JSONObject) reply).getBoolean("handled");
                    } catch (JSONException e) {
                        Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
                    }
                }
                ((KeyHandler) multiplexHandler.target).handle(handled);
                return;
            }
        }
    }
    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result resultCallback) {
        switch (this.kind) {
            case 27: {
                MainActivity mainActivity = (MainActivity) this.target;
                String method = methodCall.method;
                // Returns the directory path where the app's native libraries are installed.
                if (method.equals("nativeLibraryDir")) {
                    resultCallback.success(mainActivity.getApplicationInfo().nativeLibraryDir);
                    return;
                }
                if (!method.equals("openPlayListing")) {
                    resultCallback.notImplemented();
                    return;
                }
                try {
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
                // Only prepare and add are accepted. Anything else gets notImplemented before any
                // flag or bridge state is touched.
                if (!CollectionsKt.listOf(new String[]{"prepare", "add"}).contains(methodCall.method)) {
                    resultCallback.notImplemented();
                    return;
                }
                // The cancelled checks come before the busy check, so a call from a finishing or
                // destroyed activity never sets the shared busy flag.
                if (ankiDroidBridge.cancelled || ankiDroidBridge.activity.isFinishing() || ankiDroidBridge.activity.isDestroyed()) {
                    Map cancelled = Collections.singletonMap("status", "cancelled");
                    resultCallback.success(cancelled);
                    return;
                }
                // busy is static, so across all bridge instances only one prepare or add holds the
                // flag at a time; a concurrent second call gets status "busy" at once.
                if (!AnkiDroidBridge.busy.compareAndSet(false, true)) {
                    Map busy = Collections.singletonMap("status", "busy");
                    resultCallback.success(busy);
                    return;
                }
                // All later replies go through this handler, and its replied flag starts false.
                ResultHandler resultHandler = new ResultHandler();
                resultHandler.api = ankiDroidBridge;
                resultHandler.callback = resultCallback;
                resultHandler.replied = new AtomicBoolean();
                try {
                    // A non-null status from the check is sent back unchanged and ends the call
                    // without touching permissions.
                    String status = ankiDroidBridge.checkAnkiDroidStatus();
                    if (status != null) {
                        Map statusMap = Collections.singletonMap("status", status);
                        resultHandler.reply(statusMap);
                        return;
                    }
                    // With the permission already granted, the work moves to the bridge executor
                    // as a kind-15 task carrying the handler and the call.
                    if (ankiDroidBridge.activity.checkSelfPermission("com.ichi2.anki.permission.READ_WRITE_DATABASE") == PackageManager.PERMISSION_GRANTED) {
                        ankiDroidBridge.executor.execute(new app.dispatch2.DispatchTask(ankiDroidBridge, resultHandler, methodCall, 15));
                    } else {
                        // Only prepare asks for the permission. The handler is stored as the
                        // listener, and 50106 is passed as the request code for that permission
                        // request.
                        if (methodCall.method.equals("prepare")) {
                            ankiDroidBridge.listener = resultHandler;
                            ankiDroidBridge.activity.requestPermissions(new String[]{"com.ichi2.anki.permission.READ_WRITE_DATABASE"}, 50106);
                            return;
                        }
                        // add without the permission fails at once with permissionDenied instead
                        // of prompting.
                        Map permissionDenied = Collections.singletonMap("status", "permissionDenied");
                        resultHandler.reply(permissionDenied);
                    }
                } catch (Exception e2) {
                    ankiDroidBridge.listener = null;
                    Map providerError = Collections.singletonMap("status", "providerError");
                    resultHandler.reply(providerError);
                }
                return;
            }
        }
        // Locale channel: only initialize and set are handled, and any other method gets
        // notImplemented.
        LocaleChannel localeChannel = (LocaleChannel) this.target;
        Context context = localeChannel.activity;
        String method = methodCall.method;
        if (!method.equals("initialize") && !method.equals("set")) {
            resultCallback.notImplemented();
            return;
        }
        // Below API 33, per-app locales are not available through LocaleManager, so Dart receives
        // supported=false instead of an error.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Map unsupported = Collections.singletonMap("supported", Boolean.FALSE);
            resultCallback.success(unsupported);
            return;
        }
        // A missing tag becomes the empty tag, which is one of the accepted values. Applied, it
        // gives an empty LocaleList, which clears the app's own locale.
        String tag = methodCall.argument("tag");
        if (tag == null) {
            tag = "";
        }
        // Tags other than empty, en and zh are rejected before any system call is made.
        if (!ArraysKt.asList(new String[]{"", "en", "zh"}).contains(tag)) {
            resultCallback.error("unsupported-locale", "Unsupported application language.", null);
            return;
        }
        try {
            LocaleManager localeManager = context.getSystemService(LocaleManager.class);
            SharedPreferences sharedPreferences = context.getSharedPreferences("nurviewer_app_locale", Context.MODE_PRIVATE);
            // set always applies the tag. initialize applies it only when the migrated flag is
            // unset, the system holds no app locale yet and the tag is non-empty; initialize with
            // en on a first run applies en, but a later initialize does not override an existing
            // choice.
            if (method.equals("set") || (!sharedPreferences.getBoolean("migrated", false) && localeManager.getApplicationLocales().isEmpty() && tag.length() > 0)) {
                // zh is sent as zh-Hans, which names the script explicitly.
                if (tag.equals("zh")) {
                    tag = "zh-Hans";
                }
                localeManager.setApplicationLocales(LocaleList.forLanguageTags(tag));
            }
            // The migrated flag is written on every initialize, even when nothing was applied, so
            // the one-time import never runs again.
            if (method.equals("initialize")) {
                sharedPreferences.edit().putBoolean("migrated", true).apply();
            }
            // Both methods answer with the current locale status from the channel.
            resultCallback.success(localeChannel.getLocaleStatus());
        } catch (RuntimeException e3) {
            resultCallback.error("locale-unavailable", "Application language is temporarily unavailable.", null);
        }
    }
    @Override
    public void onImageAvailable(ImageReaderProxy imageQueue) {
        switch (this.kind) {
            case 12: {
                FrameCounter frameCounter = (FrameCounter) this.target;
                // The count is raised under the counter's lock before forwarding, so concurrent
                // callbacks cannot lose an increment; forwarding itself runs outside the lock.
                synchronized (frameCounter.lock) {
                    frameCounter.count++;
                }
                frameCounter.forward(imageQueue);
                return;
            }
            case 18: {
                CaptureStage captureStage = (CaptureStage) this.target;
                try {
                    // acquireLatestImage returns null when no image is queued, which is handled
                    // below.
                    ImageProxy image = imageQueue.acquireLatestImage();
                    StringBuilder builder = new StringBuilder("OnImageAvailableListener: mCurrentRequest ID = ");
                    RequestState current = (RequestState) captureStage.current;
                    // The log shows the current request id, or null when no request is active,
                    // e.g. "ID = 3, image.isNull = false".
                    Log2.debug("CaptureNode", builder.append(current == null ? null : Integer.valueOf(current.id)).append(", image.isNull = ").append(image == null).toString());
                    if (image != null) {
                        captureStage.process(image);
                        return;
                    }
                    // A null image fails the current request with error code 2. With no current
                    // request, the event is dropped without any failure.
                    RequestState requestState = (RequestState) captureStage.current;
                    if (requestState != null) {
                        captureStage.fail(new ErrorEvent(requestState.id, new ImageCaptureException(2, "Failed to acquire latest image", null)));
                        return;
                    }
                    return;
                } catch (IllegalStateException e) {
                    RequestState requestState = (RequestState) captureStage.current;
                    if (requestState != null) {
                        captureStage.fail(new ErrorEvent(requestState.id, new ImageCaptureException(2, "Failed to acquire latest image", e)));
                        return;
                    }
                    return;
                }
            }
        }
        ImageSink imageSink = (ImageSink) this.target;
        // getClass throws for a null queue before the try, so that NullPointerException is not
        // caught below.
        imageQueue.getClass();
        try {
            ImageProxy image = imageQueue.acquireLatestImage();
            if (image != null) {
                // Only non-null images reach the consumer; a null image is skipped with no log.
                imageSink.consumer.accept(image);
            }
        } catch (IllegalStateException e2) {
            if (Log2.isLoggable("CXCP", Log.ERROR)) {
                Log.e("CXCP", "Failed to acquire latest image");
            }
        }
    }
    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply callback) {
        List reply;
        switch (this.kind) {
            case 5: {
                WebViewClientApi webViewClientApi = (WebViewClientApi) this.target;
                // A null message or a null first element throws before the try, so it is not
                // turned into an error reply.
                message.getClass();
                List args = (List) message;
                Object first = args.get(0);
                first.getClass();
                // The identifier arrives as a Long; for example, a message [42] registers the
                // object under 42.
                long identifier = ((Long) first).longValue();
                try {
                    ((InstanceRegistry) webViewClientApi.host.registry).register(identifier, WebStorage.getInstance());
                    // Success is a one-element list holding null.
                    reply = Log2.asList(null);
                } catch (Throwable th) {
                    // Errors become the three-item list [code, message, details], which
                    // replyWith-style readers treat as an error. A WebViewFlutterError keeps its
                    // own fields; anything else sends its class name, its toString, and its cause
                    // plus stack trace.
                    if (th instanceof WebViewFlutterError) {
                        WebViewFlutterError webViewFlutterError = (WebViewFlutterError) th;
                        reply = CollectionsKt.listOf(new Object[]{webViewFlutterError.code, webViewFlutterError.message, webViewFlutterError.details});
                    } else {
                        reply = CollectionsKt.listOf(new String[]{th.getClass().getSimpleName(), th.toString(), Strings.concat("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                callback.reply(reply);
                return;
            }
            default: {
                // Same flow as kind 5, except that each call registers a fresh client object
                // instead of a shared instance.
                WebViewClientApi webViewClientApi = (WebViewClientApi) this.target;
                message.getClass();
                List args = (List) message;
                Object first = args.get(0);
                first.getClass();
                long identifier = ((Long) first).longValue();
                try {
                    ((InstanceRegistry) webViewClientApi.host.registry).register(identifier, new PigeonWebViewClient(webViewClientApi));
                    reply = Log2.asList(null);
                } catch (Throwable th) {
                    if (th instanceof WebViewFlutterError) {
                        WebViewFlutterError webViewFlutterError = (WebViewFlutterError) th;
                        reply = CollectionsKt.listOf(new Object[]{webViewFlutterError.code, webViewFlutterError.message, webViewFlutterError.details});
                    } else {
                        reply = CollectionsKt.listOf(new String[]{th.getClass().getSimpleName(), th.toString(), Strings.concat("Cause: ", th.getCause(), ", Stacktrace: ", Log.getStackTraceString(th))});
                    }
                }
                callback.reply(reply);
                return;
            }
        }
    }
}
