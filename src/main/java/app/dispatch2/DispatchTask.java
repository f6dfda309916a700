/*
 * Runs one of many unrelated jobs as a Runnable, chosen by an integer kind fixed at construction
 * and fed up to three untyped arguments plus an optional schedule callback. run switches on kind,
 * casts first, second and third to the types that case expects, does the job and returns. Kinds 24
 * to 28 hand off to private helpers, and any kind outside 0 to 28 reaches the default entry
 * handler. The jobs cover video encoder session setup and codec flushing, audio stream callbacks,
 * WebView pigeon messages, event scheduling, LiveData observer removal, card transfer requests,
 * and folder and document replies over a method channel. Some jobs post a follow-up task to a
 * handler, as kind 22 posts kind 23.
 */
package app.dispatch2;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Range;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.camera.video.MediaSpec;
import androidx.camera.video.Recorder;
import androidx.camera.video.VideoEncoderSession;
import androidx.camera.video.VideoSpec;
import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk;
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;
import androidx.core.util.Preconditions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.bridge.AnkiDroidBridge;
import app.bridge.AppUtils;
import app.bridge.CallbackResultTask;
import app.bridge.DocumentHandler;
import app.bridge.EmptyResultReporter;
import app.bridge.ErrorReportTask;
import app.bridge.MediaCompletionListener;
import app.bridge.MediaErrorListener;
import app.bridge.MediaPreparedListener;
import app.bridge.TransferCard;
import app.bridge.TtsException;
import app.bridge.TtsPlaybackController;
import app.camera.ConsumerTask;
import app.camera.InstanceRegistry;
import app.camera.ResultListener;
import app.camera.RunnableTask;
import app.camerastate.StateObserver;
import io.flutter.plugin.common.MethodCall;
import app.channel.PlatformChannelHandler;
import io.flutter.plugin.common.MethodChannel;
import app.dispatch.SwitchCallback;
import app.folders.CancellationCheck;
import app.folders.FolderChannelHandler;
import app.folders.PigeonRegistrar;
import app.plugin.PluginHandler;
import bridge2.WebViewCallback;
import bridge2.WebViewClientApi;
import bridge2.WebViewClientHost;
import bridge2.WebViewError;
import bridge2.WebViewFlutterError;
import androidx.camera.core.DynamicRange;
import plugin.util.CameraStateHolder;
import plugin.util.CameraStateMachine;

import audio.AudioRecordingHolder;
import androidx.camera.video.internal.audio.AudioSource;
import androidx.camera.video.internal.audio.AudioStreamImpl;
import audio.AudioStreamCallback;
import audio.AudioStreamHolder;
import backends.PayloadDecorator;
import capture.CaptureRequest2;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import compat.AudioApi;
import completion.FutureCompleter;
import completion.FutureResolver;
import completion.FutureState;
import concurrent.CameraOutcome;
import config.ConfigHolder;
import androidx.camera.video.internal.encoder.VideoEncoderDataSpace;
import encoder.EncoderBuilder;
import androidx.camera.video.internal.encoder.EncoderCallback;
import androidx.camera.video.internal.encoder.EncodeException;
import encoder.EncoderListenerHolder;
import androidx.camera.video.internal.encoder.VideoEncoderConfig;
import encoder.EncoderRunnable;
import androidx.camera.core.impl.StateObservable;
import androidx.camera.video.internal.encoder.EncoderImpl;
import androidx.camera.video.internal.config.VideoEncoderConfigDefaultResolver;
import androidx.camera.video.internal.config.VideoConfigUtil;
import androidx.camera.video.internal.config.VideoMimeInfo;
import errors.ErrorLogger;
import events.BackendTarget;
import events.EventPayload;
import futures.CameraFuture2;
import futures.FutureUtil;
import keys.ResourceKeys;
import listeners.AudioCallbackListener;
import logging.Log2;
import io.flutter.plugin.common.BasicMessageChannel;
import output.EntryHandler;
import output.OutputSession;
import output.OutputTarget;
import pigeon.ChannelCodec;
import io.flutter.plugin.common.BinaryMessenger;
import profiles.SurfaceEncoderProcessor;
import quirks.QuirkManager;
import registry.BackendHandle;
import results.ResultHandler;
import scheduler.EventScheduler;
import states.CallbackResult;
import states.StateNames;
import surface.ActiveStateHolder;
import surface.LiveDataItem;
import surface.ResponseSender;
import androidx.camera.video.internal.VideoValidatedEncoderProfilesProxy;
import surface.SurfaceListener;
import surface.TicketHandler;
import transitions.ViewTransitionHandler;
import transitions.ViewTransitionInfo;
import transport.TransportCallback;
import kotlin.Pair;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.InputStream;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.external.ExternalParser;
import org.json.JSONObject;

/**
 * One Runnable type for many unrelated jobs. The kind field picks the job, and first, second and
 * third hold that job's arguments; how they are cast depends on kind. Any kind without its own
 * case falls to the default branch, which treats first as an EntryHandler.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the case in run, so it must agree with the runtime types of first, second and third
     * or the casts there throw ClassCastException.
     */
    public final int kind;
    /**
     * Untyped argument slots; the case for kind decides each one's type, and a case may leave a
     * slot unused.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /** Kind 10: told of the schedule's outcome. */
    public TransportCallback callback;

    /**
     * General constructor: the caller picks kind and must pass arguments whose types match what
     * that case casts them to. It leaves callback null, so kind 10 must come from the
     * four-argument constructor instead.
     */
    public DispatchTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes kind 27, whose helper applies request through session's delegate and settles completer
     * with the outcome.
     */
    public DispatchTask(OutputSession session, DynamicRange request, FutureCompleter completer) {
        this.kind = 27;
        this.first = session;
        this.second = request;
        this.third = completer;
    }

    /**
     * Fixes kind 6: message and cause are later wrapped into an EncodeException for holder. The
     * variant argument is not stored, so it has no effect on run.
     */
    public DispatchTask(EncoderCallback holder, int variant, String message, Throwable cause) {
        this.kind = 6;
        this.first = holder;
        this.second = message;
        this.third = cause;
    }

    /**
     * Kind 10: third holds the payload to schedule, and callback hears how scheduling went.
     */
    public DispatchTask(EventScheduler scheduler, BackendTarget target, TransportCallback callback, EventPayload payload) {
        this.kind = 10;
        this.first = scheduler;
        this.second = target;
        this.third = payload;
        this.callback = callback;
    }

    /**
     * kind comes from the caller, meant for 25 or 26, whose helpers read sender, request and
     * result from first, second and third. keys is not stored; the helpers derive the key from
     * request with ResourceKeys.keyOf.
     */
    public DispatchTask(ResponseSender sender, ResourceKeys keys, CaptureRequest2 request, Object result, int kind) {
        this.kind = kind;
        this.first = sender;
        this.second = request;
        this.third = result;
    }

    /**
     * Starts playback of the synthesized audio file for one utterance, or reports why it can't.
     * Checks run in order: stale id, non-"done" status, missing file, empty file; only when all
     * pass is a MediaPlayer built.
     */
    private void preparePlayer() {
        final TtsPlaybackController controller = (TtsPlaybackController) this.first;
        final String utteranceId = (String) this.second;
        final String status = (String) third;

        // An utterance id that is no longer the current utterance is stale. It is ignored unless
        // it matches requestId, in which case the controller finishes with the status in third.
        if (!Intrinsics.areEqual(controller.utteranceId, utteranceId)) {
            if (Intrinsics.areEqual(controller.requestId, utteranceId)) {
                controller.finish(status);
            }
            return;
        }

        // Any status other than "done" is passed on as the error, so the controller sees the
        // engine's own status string.
        if (!status.equals("done")) {
            controller.reportError(status);
            return;
        }

        try {
            File file = controller.audioFile;
            // A null file and a zero-length file both report the generic "error" status, since
            // neither can be played.
            if (file == null) {
                controller.reportError("error");
                return;
            }

            if (file.length() == 0) {
                controller.reportError("error");
                return;
            }

            MediaPlayer player = new MediaPlayer();
            // The player is stored on the controller before setDataSource, so if a later step
            // throws, the controller still holds this player while the catch reports "error".
            controller.player = player;
            player.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build()
            );

            player.setDataSource(file.getPath());
            // Each listener gets the utterance id that started this playback.
            player.setOnPreparedListener(new MediaPreparedListener(controller, utteranceId));
            player.setOnCompletionListener(new MediaCompletionListener(controller, utteranceId));
            player.setOnErrorListener(new MediaErrorListener(controller, utteranceId));

            // Preparation is asynchronous; playback is driven by the prepared, completion and
            // error listeners, not by this method.
            player.prepareAsync();
        } catch (Exception e) {
            controller.reportError("error");
        }
    }

    /**
     * Kind 25: passes result to sender under the key computed from request, so the same request
     * always gives the same key.
     */
    private void sendResult() {
        ResponseSender sender = (ResponseSender) this.first;
        CaptureRequest2 request = (CaptureRequest2) this.second;
        CallbackResult result = (CallbackResult) third;

        sender.onResult(ResourceKeys.keyOf(request), result);
    }

    /**
     * Kind 26: mirrors sendResult but reports a WebViewError under the key derived from request.
     */
    private void sendFailure() {
        ResponseSender sender = (ResponseSender) this.first;
        CaptureRequest2 request = (CaptureRequest2) this.second;
        WebViewError error = (WebViewError) third;

        sender.onFailure(ResourceKeys.keyOf(request), error);
    }

    /**
     * Kind 27: completes with null when apply returns, or with the RuntimeException it throws;
     * Errors are not caught and leave completer unset.
     */
    private void runAndComplete() {
        OutputSession session = (OutputSession) this.first;
        DynamicRange request = (DynamicRange) this.second;
        FutureCompleter completer = (FutureCompleter) third;

        try {
            session.delegate.apply(request);
            completer.set(null);
        } catch (RuntimeException error) {
            completer.setException(error);
        }
    }

    /**
     * Kind 28: runs second when session.active is true, otherwise third; exactly one of the two
     * runs, on this thread.
     */
    private void runByState() {
        OutputSession session = (OutputSession) this.first;
        Runnable matched = (Runnable) this.second;
        Runnable fallback = (Runnable) third;

        if (session.active) {
            matched.run();
        } else {
            fallback.run();
        }
    }

    /**
     * Each case casts the fields to its own types and returns, so a task built with a kind that
     * doesn't match its arguments fails here with ClassCastException.
     */
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                RecorderContext recorder = (RecorderContext) this.first;
                CameraStateHolder request = (CameraStateHolder) this.second;
                SurfaceListener surfaceListener = (SurfaceListener) third;

                // A request whose serviced future is already done is skipped entirely and only
                // logged by the warning at the end of this case.
                if (!request.serviced.future.isDone()) {
                    VideoEncoderSession currentSession = recorder.session.encoderSession;
                    // The current session's state ordinal decides the path: 1 or 3 may keep the
                    // session, 0, 2 or 4 always rebuild, and any other value is reported as
                    // unhandled and the case returns with nothing built.
                    int state = CameraStateMachine.ordinal(currentSession.state);
                    boolean ignoreRequest = false;

                    // Keeping happens only when the session was configured for this exact request
                    // object and the recorder cannot reconfigure its encoder; for example a
                    // different request in state 3 still builds a new session.
                    if (state == 1 || state == 3) {
                        // The current session already serves this request and must be kept.
                        ignoreRequest = currentSession.surfaceRequest == request
                                && !recorder.session.canReconfigureEncoder();
                    } else if (state != 0 && state != 2 && state != 4) {
                        ErrorLogger.report(
                                StateNames.describe(currentSession.state),
                                " is not handled",
                                "State "
                        );
                        return;
                    }

                    if (!ignoreRequest) {
                        Recorder owner = recorder.session;
                        // A fresh session is built from the recorder's encoder factory and both
                        // executors, so it runs on the same executors as the recorder.
                        VideoEncoderSession activeSession = new VideoEncoderSession(
                                owner.encoderFactory,
                                owner.executor,
                                owner.sequentialExecutor
                        );

                        // The media settings are resolved first because the mime type and encoder
                        // profile chosen next depend on them together with the recorder's video
                        // capabilities and the requested dynamic range.
                        MediaSpec requestedConfig =
                                (MediaSpec) Recorder.resolveMediaSettings(recorder.session.mediaSettingsSource);
                        DynamicRange cameraRequest = request.cameraRequest;
                        VideoMimeInfo encoderPair = VideoConfigUtil.resolveVideoMimeInfo(
                                requestedConfig,
                                recorder.session.videoCapabilities,
                                cameraRequest
                        );

                        VideoSpec videoSettings = requestedConfig.videoSettings;
                        Size size = request.resolution;
                        Range fpsRange = request.frameRateRange;
                        // These checks fail fast with NullPointerException before any encoder
                        // config is built from these values.
                        Objects.requireNonNull(surfaceListener);
                        Objects.requireNonNull(videoSettings);
                        Objects.requireNonNull(size);
                        Objects.requireNonNull(fpsRange);

                        VideoValidatedEncoderProfilesProxy streamInfo = encoderPair.profile;
                        // A validated encoder profile, when present, drives config through
                        // SurfaceEncoderProcessor; otherwise the default resolver derives the
                        // config from the video settings, size, range and frame rates alone.
                        VideoEncoderConfig encoderOutput = streamInfo != null
                                ? new SurfaceEncoderProcessor(
                                encoderPair.mimeType,
                                surfaceListener,
                                videoSettings,
                                size,
                                streamInfo,
                                cameraRequest,
                                fpsRange
                        ).get()
                                : new VideoEncoderConfigDefaultResolver(
                                encoderPair.mimeType,
                                surfaceListener,
                                videoSettings,
                                size,
                                cameraRequest,
                                fpsRange
                        ).get();

                        // The data space is rewritten only if three things hold together: the
                        // config left it UNSPECIFIED, the recorder enables the patch, and the
                        // MediaCodecDefaultDataSpaceQuirk is present on this device.
                        boolean allowDataSpaceQuirk = recorder.session.dataSpaceQuirkEnabled;
                        if (Intrinsics.areEqual(encoderOutput.dataSpace, VideoEncoderDataSpace.UNSPECIFIED)) {
                            MediaCodecDefaultDataSpaceQuirk quirk =
                                    (MediaCodecDefaultDataSpaceQuirk)
                                            QuirkManager.instance.get(MediaCodecDefaultDataSpaceQuirk.class);

                            if (allowDataSpaceQuirk && quirk != null) {
                                VideoEncoderDataSpace patchedDataSpace = VideoEncoderDataSpace.PATCHED;
                                // The builder copies every field of the resolved config and then
                                // overwrites dataSpace with PATCHED, so the rebuilt config differs
                                // only in its data space.
                                EncoderBuilder builder = new EncoderBuilder();
                                builder.mimeType = encoderOutput.mimeType;
                                builder.profile = encoderOutput.profile;
                                builder.inputTimebase = encoderOutput.inputTimebase;
                                builder.resolution = encoderOutput.resolution;
                                builder.colorFormat = encoderOutput.colorFormat;
                                builder.dataSpace = encoderOutput.dataSpace;
                                builder.frameRate = encoderOutput.frameRate;
                                builder.captureFrameRate = encoderOutput.captureFrameRate;
                                builder.iFrameInterval = encoderOutput.iFrameInterval;
                                builder.bitrate = encoderOutput.bitrate;
                                builder.dataSpace = patchedDataSpace;
                                encoderOutput = builder.build();
                            }
                        }

                        // The recorder keeps the final config, patched or not, before the session
                        // is configured with it.
                        recorder.session.videoEncoderConfig = encoderOutput;

                        CameraOutcome encoderTransitionFuture;

                        // Configuration is allowed only from state 0; any other state yields an
                        // already failed future carrying IllegalStateException instead of
                        // configuring.
                        if (CameraStateMachine.ordinal(activeSession.state) != 0) {
                            IllegalStateException error = new IllegalStateException(
                                    "configure() shouldn't be called in "
                                            .concat(StateNames.describe(activeSession.state))
                            );
                            encoderTransitionFuture = new CameraFuture2(error, 1);
                        } else {
                            // The state is set to 2 and the request stored before any future is
                            // created, so later callbacks see the session as configuring for this
                            // request.
                            activeSession.state = 2;
                            activeSession.surfaceRequest = request;
                            Log2.debug("VideoEncoderSession", "Create VideoEncoderSession: " + activeSession);

                            // Each completer is wired to its own resolver and stored on the
                            // session; if storing or tagging throws, the resolver fails with that
                            // exception rather than being left pending.
                            FutureCompleter releaseCompleter = new FutureCompleter();
                            releaseCompleter.state = new FutureState();
                            FutureResolver releaseFuture = new FutureResolver(releaseCompleter);
                            releaseCompleter.future = releaseFuture;
                            releaseCompleter.tag = StateNames.class;

                            try {
                                activeSession.releasedCompleter = releaseCompleter;
                                releaseCompleter.tag = "ReleasedFuture " + activeSession;
                            } catch (Exception failure) {
                                releaseFuture.fail(failure);
                            }
                            activeSession.releasedFuture = releaseFuture;

                            // Built the same way as the released future, but tracks when the
                            // session becomes ready to release.
                            FutureCompleter readyCompleter = new FutureCompleter();
                            readyCompleter.state = new FutureState();
                            FutureResolver readyFuture = new FutureResolver(readyCompleter);
                            readyCompleter.future = readyFuture;
                            readyCompleter.tag = StateNames.class;

                            try {
                                activeSession.readyToReleaseCompleter = readyCompleter;
                                readyCompleter.tag = "ReadyToReleaseFuture " + activeSession;
                            } catch (Exception failure) {
                                readyFuture.fail(failure);
                            }
                            activeSession.readyToReleaseFuture = readyFuture;

                            // Configuration runs through a RunnableTask of kind 1 with this
                            // session, request and config; SwitchCallback kind 21 on the session
                            // executor handles its outcome.
                            futures.TaskFuture configuredFuture = AppUtils.getFuture(
                                    new RunnableTask(activeSession, request, encoderOutput, 1)
                            );
                            FutureUtil.addCallback(
                                    configuredFuture,
                                    new SwitchCallback(activeSession, 21),
                                    activeSession.executor
                            );
                            // The wrapper from nonCancellationPropagating, not the configure
                            // future itself, is what the recorder's callback below listens to.
                            encoderTransitionFuture = FutureUtil.nonCancellationPropagating(configuredFuture);
                        }

                        Recorder currentOwner = recorder.session;
                        // The new session replaces the recorder's current one before its
                        // configuration finishes, so later requests compare against it.
                        currentOwner.encoderSession = activeSession;
                        // PluginHandler kind 7 receives the transition outcome, success or the
                        // state failure, on the recorder executor.
                        FutureUtil.addCallback(
                                encoderTransitionFuture,
                                new PluginHandler(recorder, activeSession, 7),
                                currentOwner.executor
                        );
                        return;
                    }
                }

                // Reached when the request was already serviced or when states 1 or 3 chose to
                // keep the current session.
                Log2.warn(
                        "Recorder",
                        "Ignore the SurfaceRequest "
                                + request
                                + " isServiced: "
                                + request.serviced.future.isDone()
                                + " VideoEncoderSession: "
                                + recorder.session.encoderSession
                                + " has been configured with a persistent in-progress recording."
                );
                return;
            }
            // Cancels a pending surface update. The checkState throws unless this runs on the main
            // thread.
            case 1: {
                AtomicBoolean active = (AtomicBoolean) this.first;
                ActiveStateHolder holder = (ActiveStateHolder) this.second;
                SurfaceUpdateToken token = (SurfaceUpdateToken) third;

                Preconditions.checkState(
                        Log2.isMainThread(),
                        "Surface update cancellation should only occur on main thread."
                );
                // The flag is set before the token leaves both collections, so code reading the
                // flag treats the update as cancelled even while removal is under way.
                active.set(true);

                ArrayList<?> updates = (ArrayList<?>) holder.updates.listeners;
                updates.remove(token);
                holder.pendingUpdates.remove(token);
                return;
            }
            // Forwards onReceivedClientCertRequest to the Dart side only if the client is still
            // registered in the instance manager.
            case 2: {
                WebViewClientHost client = (WebViewClientHost) this.first;
                WebView webView = (WebView) this.second;
                ClientCertRequest request = (ClientCertRequest) third;

                WebViewClientApi api = client.api;
                ResultListener safeCallback = new ResultListener(14);
                PigeonRegistrar registrar = api.registrar;

                if (!((InstanceRegistry) registrar.instanceManager).containsInstance(client)) {
                    new WebViewFlutterError(
                            "missing-instance-error",
                            "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.",
                            ""
                    );
                } else {
                    BinaryMessenger messenger = (BinaryMessenger) registrar.messenger;
                    ChannelCodec codec = registrar.codec();
                    // The pigeon channel name is built from a fixed prefix, the package name and
                    // the method name; the Dart side must listen on exactly this name.
                    String channelName = "dev.flutter.pigeon."
                            + "webview_flutter_android"
                            + ".WebViewClient.onReceivedClientCertRequest";
                    // The message list holds client, web view and request in that order, and the
                    // reply is handled by WebViewCallback variant 0.
                    new BasicMessageChannel(messenger, channelName, codec, null)
                            .send(CollectionsKt.listOf(client, webView, request), new WebViewCallback(safeCallback, 0));
                }
                return;
            }
            // Same flow as kind 2, but for requestLoading with a WebResourceRequest, and the reply
            // goes to WebViewCallback variant 1.
            case 3: {
                WebViewClientHost client = (WebViewClientHost) this.first;
                WebView webView = (WebView) this.second;
                WebResourceRequest request = (WebResourceRequest) third;

                WebViewClientApi api = client.api;
                ResultListener safeCallback = new ResultListener(14);
                PigeonRegistrar registrar = api.registrar;

                if (!((InstanceRegistry) registrar.instanceManager).containsInstance(client)) {
                    new WebViewFlutterError(
                            "missing-instance-error",
                            "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.",
                            ""
                    );
                } else {
                    BinaryMessenger messenger = (BinaryMessenger) registrar.messenger;
                    ChannelCodec codec = registrar.codec();
                    String channelName = "dev.flutter.pigeon."
                            + "webview_flutter_android"
                            + ".WebViewClient.requestLoading";
                    new BasicMessageChannel(messenger, channelName, codec, null)
                            .send(CollectionsKt.listOf(client, webView, request), new WebViewCallback(safeCallback, 1));
                }
                return;
            }
            // Registers the audio source callback only while the state ordinal is 0; states 1 and
            // 2 report that registration came too late, and any other state does nothing.
            case 4: {
                int state = CameraStateMachine.ordinal(((AudioRecordingHolder) this.first).state);
                if (state == 0) {
                    ((AudioRecordingHolder) this.first).callbackExecutor = (Executor) this.second;
                    ((AudioRecordingHolder) this.first).callback =
                            (AudioSource.Callback) third;
                    return;
                }
                if (state == 1 || state == 2) {
                    WebViewCallback.report(
                            "The audio recording callback must be registered before the audio source is started."
                    );
                    return;
                }
                return;
            }
            // Installs a data callback and listener on the audio stream; this is only allowed
            // before the stream starts, and checkNotReleased rejects a released stream.
            case 5: {
                AudioStreamHolder recorder = (AudioStreamHolder) this.first;
                AudioCallback callback = (AudioCallback) this.second;
                AudioCallbackListener errorListener = (AudioCallbackListener) third;

                AudioStreamImpl stream = recorder.audioStream;
                Preconditions.checkState(
                        !stream.started.get(),
                        "AudioStream can not be started when setCallback."
                );

                stream.checkNotReleased();
                stream.callback = callback;
                stream.callbackListener = errorListener;

                // Recording callbacks exist only from Android Q (API 29) on, so older devices get
                // the stream callbacks without this registration.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // An existing recording callback is unregistered first, then the same object
                    // is registered again, now with the new listener argument, so no duplicate
                    // registration remains.
                    AudioStreamCallback oldCallback = stream.recordingCallback;
                    if (oldCallback != null) {
                        AudioApi.unregisterCallback(stream.audioRecord, oldCallback);
                    }
                    if (stream.recordingCallback == null) {
                        stream.recordingCallback = new AudioStreamCallback(stream);
                    }
                    AudioApi.registerCallback(stream.audioRecord, errorListener, stream.recordingCallback);
                }
                return;
            }
            // Delivers an encoder failure built from the stored message and cause to the encoder
            // callback.
            case 6: {
                ((EncoderCallback) this.first).deliver(
                        new EncodeException((String) this.second, (Throwable) third));
                return;
            }
            // Stops or flushes the codec, runs the caller's runnable, then sets the encoder up
            // again according to the state it now has; nothing touches the codec when the state is
            // already 8.
            case 7: {
                EncoderImpl encoder = (EncoderImpl) this.first;
                ArrayList list = (ArrayList) this.second;
                Runnable runnable = (Runnable) third;
                if (encoder.state != 8) {
                    // The debug line is written only when there were returned buffers in the list;
                    // an empty list skips it.
                    if (!list.isEmpty())
                        Log2.debug(encoder.tag, "encoded data and input buffers are returned");

                    // Flush is used only for a ByteBufferInput input that has not asked to skip
                    // flushing, and only on devices without the stop-after-surface-removal quirk.
                    // Every other path stops the codec.
                    if (encoder.input instanceof EncoderImpl.ByteBufferInput
                            && !encoder.skipFlush
                            && QuirkManager.instance.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class) == null) {
                        // Even on the flush path the encoder may ask for stop instead, but
                        // codecFlushed is set either way so the codec is not reset below.
                        if (encoder.stopInsteadOfFlush) {
                            Log2.debug(encoder.tag, "mMediaCodec.stop()");
                            encoder.mediaCodec.stop();
                        } else {
                            Log2.debug(encoder.tag, "mMediaCodec.flush()");
                            encoder.mediaCodec.flush();
                        }
                        encoder.codecFlushed = true;
                    } else {
                        Log2.debug(encoder.tag, "mMediaCodec.stop()");
                        encoder.mediaCodec.stop();
                    }
                }
                // The runnable runs after the codec is stopped or flushed and before the state is
                // read again, so it can change the state that picks the next step.
                runnable.run();

                // State 7 finishes release. Any other state resets the codec unless it was
                // flushed, moves to state 1, and restarts for 5 or 6; for example state 6 ends
                // with the codec started and then paused.
                int finalState = encoder.state;
                if (finalState == 7) {
                    encoder.finishRelease();
                } else {
                    if (!encoder.codecFlushed) encoder.resetCodec();
                    encoder.setState(1);
                    if (finalState == 5 || finalState == 6) {
                        encoder.startCodec();
                        if (finalState == 6) encoder.pauseCodec();
                    }
                }
                return;
            }
            // Adds observer with its executor, replacing the executor if the observer is already
            // in the map, then sends it the current config on that executor straight away so it
            // doesn't wait for the next change.
            case 8: {
                StateObservable registry = (StateObservable) this.first;
                StateObserver observer = (StateObserver) this.second;
                Executor executor = (Executor) third;

                Map observers = registry.observers;
                observers.put(observer, executor);
                ConfigHolder current = registry.currentConfig;
                executor.execute(new ConsumerTask(observer, current, 25));
                return;
            }
            // Posts EncoderRunnable kind 1 for the listener unless the encoder's state is 8. A
            // rejected post is only logged, while a null listener still throws
            // NullPointerException from requireNonNull.
            case 9: {
                EncoderListenerHolder encoderListenerHolder = (EncoderListenerHolder) this.first;
                Executor executor = (Executor) this.second;
                EncoderCallback encoderListener = (EncoderCallback) third;
                EncoderImpl encoder = encoderListenerHolder.encoder;
                if (encoder.state != 8) {
                    try {
                        Objects.requireNonNull(encoderListener);
                        executor.execute(new EncoderRunnable(encoderListener, 1));
                    } catch (RejectedExecutionException e) {
                        Log2.error(
                                encoder.tag,
                                "Unable to post to the supplied executor.",
                                e
                        );
                    }

                }
                return;
            }

            case 10: {
                final EventScheduler eventScheduler = (EventScheduler) this.first;
                final BackendTarget transportContext = (BackendTarget) this.second;
                final String backendName = transportContext.backendName;
                final EventPayload eventPayload = (EventPayload) this.third;

                Logger logger = EventScheduler.logger;
                try {
                    // An unregistered backend name logs a warning and schedules nothing. Any
                    // exception while scheduling is logged, never rethrown. The callback hears the
                    // error, or null once the event is scheduled.
                    BackendHandle backend = eventScheduler.backendRegistry.get(backendName);
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        callback.onSchedule(new IllegalArgumentException(message));
                    } else {
                        // The payload is decorated by that backend before being queued, and the
                        // queued RunnableTask of kind 2 carries the decorated payload, not the
                        // original.
                        EventPayload backendPayload = ((PayloadDecorator) backend).decorate(eventPayload);
                        eventScheduler.workQueue.schedule(
                                new RunnableTask(
                                        eventScheduler,
                                        transportContext,
                                        backendPayload,
                                        2
                                )
                        );
                        callback.onSchedule(null);
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    callback.onSchedule(e);
                }
                return;
            }
            // Reports a finished operation: a non-null throwable goes to onError and resultData is
            // then ignored; otherwise resultData, possibly null, goes to onResult.
            case 11: {
                Throwable throwable = (Throwable) this.first;
                TicketHandler ticketHandler = (TicketHandler) this.second;
                List resultData = (List) third;
                if (throwable != null) ticketHandler.listener.onError(throwable);
                else ticketHandler.listener.onResult(resultData);
                return;
            }
            // Detaches dataObserver from the LiveData of the first item whose key equals key; no
            // match, an empty list or a null LiveData leaves everything as is.
            case 12: {
                final ArrayList liveDataItems = (ArrayList) this.first;
                final Observer dataObserver = (Observer) this.second;
                final String key = (String) third;
                try {
                    LiveDataItem item = null;
                    int size = liveDataItems.size();
                    for (int index = 0; index < size; index++) {
                        Object obj = liveDataItems.get(index);
                        // areEqual is null-safe, so a null key matches an item whose key is also
                        // null.
                        if (Intrinsics.areEqual(
                                ((LiveDataItem) obj).getKey(),
                                key
                        )) {
                            item = (LiveDataItem) obj;
                            break;
                        }
                    }
                    if (item != null) {
                        LiveData liveData = item.getLiveData();
                        if (liveData != null)
                            liveData.removeObserver(dataObserver);
                    }
                } catch (IllegalArgumentException e) {
                }
                return;
            }

            // Extracts metadata from the stream held in second into the Metadata in third; the
            // parser decides how much is read.
            case 13: {
                ExternalParser externalParser = (ExternalParser) this.first;
                Metadata metadata = (Metadata) third;

                ExternalParser.extractMetadata(externalParser, (InputStream) this.second, metadata);
                return;
            }
            // The view transition is ended before the operation is reported complete, so the
            // controller sees the view already out of the transition.
            case 14: {
                ViewGroup view = (ViewGroup) this.first;
                View viewTransitioningToGone = (View) this.second;
                ViewTransitionInfo viewTransitionInfo = (ViewTransitionInfo) third;
                view.endViewTransition(viewTransitioningToGone);
                ((ViewTransitionHandler) viewTransitionInfo.operation.controller).complete(viewTransitionInfo);
                return;
            }

            // Handles one card request and always replies with a map whose status key tells the
            // outcome. Cancellation is checked first, then the AnkiDroid status, then the method.
            case 15: {
                AnkiDroidBridge bridge = (AnkiDroidBridge) this.first;
                ResultHandler handler = (ResultHandler) this.second;
                MethodCall call = (MethodCall) third;
                try {
                    if (bridge.cancelled) {
                        handler.reply(Collections.singletonMap("status", "cancelled"));
                        return;
                    }
                    String ankiIssue = bridge.checkAnkiDroidStatus();
                    if (ankiIssue != null) {
                        handler.reply(Collections.singletonMap("status", ankiIssue));
                        return;
                    }

                    PlatformChannelHandler host = new PlatformChannelHandler(bridge, 13);

                    // A null call is treated as "prepare", so the card path below only runs with a
                    // non-null call whose method is something else.
                    if (call == null || ((String) call.method).equals("prepare")) {
                        Pair catalog = host.loadCatalog();

                        List decks = (List) catalog.getFirst();
                        List models = (List) catalog.getSecond();

                        handler.reply(MapsKt.mapOf(
                                new Pair("status", "ready"),
                                new Pair("decks", decks),
                                new Pair("models", models)
                        ));
                        // break leaves the switch, which ends run just like return.
                        break;
                    }

                    List rawCards = (List) call.argument("cards");
                    // A missing cards argument becomes an empty list, so the transfer runs with no
                    // cards rather than failing.
                    if (rawCards == null) rawCards = EmptyList.INSTANCE;

                    // More than 50 cards is rejected: 50 passes, 51 replies with status
                    // "invalidInput".
                    if (rawCards.size() > 50) throw new TtsException("invalidInput");

                    ArrayList<TransferCard> mappedCards = new ArrayList<TransferCard>(CollectionsKt.collectionSizeOrDefault(rawCards, 10));
                    Iterator<Object> iterator = rawCards.iterator();
                    while (iterator.hasNext()) {
                        Object element = iterator.next();
                        // Every element must be a Map, or the whole request fails with
                        // "invalidInput". Missing or non-string key, front or back fields become
                        // empty strings, so a card {"front": "a"} becomes ("", "a", "").
                        Map cardMap = element instanceof Map ? (Map) element : null;
                        if (cardMap == null) throw new TtsException("invalidInput");
                        Object keyObj = cardMap.get("key");
                        String key = keyObj instanceof String ? (String) keyObj : null;
                        if (key == null) key = "";
                        Object frontObj = cardMap.get("front");
                        String front = frontObj instanceof String ? (String) frontObj : null;
                        if (front == null) front = "";
                        Object backObj = cardMap.get("back");
                        String back = backObj instanceof String ? (String) backObj : null;
                        if (back == null) back = "";
                        mappedCards.add(new TransferCard(key, front, back));
                    }

                    PlatformChannelHandler targetHandler = new PlatformChannelHandler(host, 12);

                    Object deckIdVal = call.argument("deckId");
                    // Only Long or Integer ids are accepted; any other type, or a missing id,
                    // becomes -1. For example an Integer 7 becomes 7L while the string "7" becomes
                    // -1.
                    long deckId = deckIdVal instanceof Long ? ((Number) deckIdVal).longValue() :
                            (deckIdVal instanceof Integer ? ((Number) deckIdVal).intValue() : -1L);

                    Object modelIdVal = call.argument("modelId");
                    long modelId = modelIdVal instanceof Long ? ((Number) modelIdVal).longValue() :
                            (modelIdVal instanceof Integer ? ((Integer) modelIdVal).intValue() : -1L);

                    // The transfer gets a CancellationCheck bound to the bridge so it can watch
                    // for cancellation, and its result map becomes the reply.
                    handler.reply(targetHandler.transferCards(deckId, modelId, mappedCards, new CancellationCheck(bridge, 14)).toMap());

                } catch (SecurityException unused) {
                    handler.reply(Collections.singletonMap("status", "permissionDenied"));
                } catch (TtsException e) {
                    handler.reply(Collections.singletonMap("status", e.status));
                } catch (Exception unused) {
                    handler.reply(Collections.singletonMap("status", "providerError"));
                }
                return;
            }

            case 16: {
                ResultHandler handler = (ResultHandler) this.first;
                AnkiDroidBridge bridge = (AnkiDroidBridge) this.second;
                Map result = (Map) third;

                // compareAndSet makes sure only the first result is replied. The busy flag is
                // cleared even when the bridge was cancelled, but a cancelled bridge drops the
                // result.
                if (handler.replied.compareAndSet(false, true)) {
                    // The busy flag is cleared only by the winning reply; later calls on the same
                    // handler skip both the clear and the reply.
                    AnkiDroidBridge.busy.set(false);
                    if (!bridge.cancelled) {
                        handler.callback.success(result);
                    }
                }
                return;
            }
            // Reports picked paths. An empty list with a recorded message reports that message as
            // the error code, while an empty list without a message still succeeds with the empty
            // list.
            case 17: {
                ArrayList<String> paths = (ArrayList<String>) this.first;
                Ref.ObjectRef result = (Ref.ObjectRef) this.second;
                MethodChannel.Result callback = (MethodChannel.Result) third;

                if (paths.isEmpty()) {
                    String message = (String) result.element;
                    if (message != null) {
                        callback.error(message, "Could not read the file.", null);
                        return;
                    }
                }
                callback.success(paths);
                return;
            }
            // Resolves a stored document by identifier and posts every outcome, whether empty,
            // metadata or error, to the main handler instead of replying from this thread.
            case 18: {
                DocumentHandler handler = (DocumentHandler) this.first;
                String identifier = (String) this.second;
                MethodChannel.Result callback = (MethodChannel.Result) third;

                try {
                    String targetUriString = null;
                    // Only the index read runs under indexLock; the document is resolved after the
                    // lock is released so slow I/O doesn't block other index users.
                    synchronized (handler.indexLock) {
                        JSONObject entry = handler.readIndex().optJSONObject(identifier);
                        if (entry != null) {
                            // optString returns an empty string when "uri" is absent, which the
                            // check below treats the same as a missing entry.
                            targetUriString = entry.optString("uri");
                        }
                    }

                    if (targetUriString == null || targetUriString.length() == 0) {
                        handler.mainHandler.post(new EmptyResultReporter(callback, 3));
                        return;
                    }

                    Uri targetUri = Uri.parse(targetUriString);
                    Map metadata = handler.resolveDocument(targetUri);
                    handler.mainHandler.post(new CallbackResultTask(callback, metadata, 1));
                } catch (Exception error) {
                    handler.mainHandler.post(new ErrorReportTask(callback, handler, error, 1));
                }
                return;
            }
            // Records a granted URI and replies with its string form. The collection is capped at
            // 32: adding the 33rd removes the first element in its iteration order.
            case 19: {
                DocumentHandler handler = (DocumentHandler) this.first;
                Uri targetUri = (Uri) this.second;
                MethodChannel.Result callback = (MethodChannel.Result) third;

                handler.grantedUris.add(targetUri.toString());
                AbstractCollection grantedUris = handler.grantedUris;
                if (grantedUris.size() > 32) {
                    grantedUris.remove(CollectionsKt.first(grantedUris));
                }
                callback.success(targetUri.toString());
                return;
            }
            // The error code is derived from the exception by DocumentHandler.errorCode; the
            // message may be null and is passed on unchanged.
            case 20: {
                MethodChannel.Result callback = (MethodChannel.Result) this.first;
                DocumentHandler handler = (DocumentHandler) this.second;
                Exception error = (Exception) third;

                handler.getClass();
                String errorCode = DocumentHandler.errorCode(error);
                String message = error.getMessage();
                callback.error(errorCode, message, null);
                return;
            }
            // Replies with a map holding the readable files under "files" and the unreadable ones
            // under "unreadable".
            case 21: {
                MethodChannel.Result callback = (MethodChannel.Result) this.first;
                LinkedHashMap files = (LinkedHashMap) this.second;
                ArrayList unreadableFiles = (ArrayList) third;

                callback.success(MapsKt.mapOf(
                        new Pair("files", files),
                        new Pair("unreadable", unreadableFiles)
                ));
                return;
            }
            // Works out the folder's display name here and leaves the reply to a kind 23 task
            // posted on the main handler.
            case 22: {
                FolderChannelHandler handler = (FolderChannelHandler) this.first;
                Uri targetUri = (Uri) this.second;
                MethodChannel.Result callback = (MethodChannel.Result) third;

                String displayName = null;
                // Any failure while reading the name is swallowed and leaves displayName null,
                // which kind 23 turns into "folder".
                try {
                    displayName = handler.treeName(targetUri);
                } catch (Exception ignored) {
                }

                handler.mainHandler.post(
                        new DispatchTask(callback, targetUri, displayName, 23)
                );
                return;
            }
            // Replies with the folder's URI string and name, using "folder" when no name could be
            // read.
            case 23: {
                MethodChannel.Result callback = (MethodChannel.Result) this.first;
                Uri selectedUri = (Uri) this.second;
                String resolvedName = (String) third;

                String uriString = selectedUri.toString();
                Pair uriPair = new Pair("uri", uriString);

                String name = resolvedName == null ? "folder" : resolvedName;

                callback.success(MapsKt.mapOf(
                        uriPair,
                        new Pair("name", name)
                ));
                return;
            }
            case 24: {
                preparePlayer();
                return;
            }
            case 25: {
                sendResult();
                return;
            }
            case 26: {
                sendFailure();
                return;
            }
            case 27: {
                runAndComplete();
                return;
            }
            case 28: {
                runByState();
                return;
            }
            // Any other kind passes second as the OutputTarget and third as a Map.Entry to the
            // EntryHandler in first.
            default: {
                OutputTarget message = (OutputTarget) this.second;
                ((EntryHandler) this.first).handleEntry(
                        message,
                        (Map.Entry) third
                );
                return;
            }
        }
    }
}
