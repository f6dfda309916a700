/*
 * Runs one of many small actions on a payload object, with an integer task id choosing the action;
 * an executor, handler or thread calls run. The actions include process-lifecycle pause and stop
 * dispatch, executor and thread shutdown, camera and recorder cleanup, periodic release of weakly
 * held instances, a queue drainer that lets one runner work at a time, a polling wait on the main
 * looper and activity recreation. Each case casts the payload to the type it expects, so whoever
 * creates the task must pair the id with the right payload; a mismatch raises ClassCastException.
 * Checked exceptions leave run unwrapped through sneakyThrow.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import android.support.v4.media.session.MediaSessionCompat;

import app.camera.InstanceRegistry;
import app.camera.LongRef;
import app.camera.ResultCallback;

import app.dispatch2.RecorderCloser;
import app.dispatch2.RecorderHolder;
import app.dispatch2.RecorderSetup;
import androidx.camera.video.Recorder;
import app.dispatch2.SetupVideoTask;
import androidx.camera.video.VideoEncoderSession;

import app.dispatch3.CaptureRequest;
import app.dispatch3.CaptureState;
import app.dispatch3.MainThreadTask;

import app.folders.FolderChannelHandler;
import app.folders.FolderEntry;
import app.folders.FolderRef;
import app.folders.FolderTask;

import app.plugin.PluginHandler;

import io.flutter.plugin.common.BasicMessageChannel;

import billing.override.OverrideHolder;

import bridge2.ChannelHolder;
import bridge2.InstanceKey;
import bridge2.MultiplexHandler;

import callback.FolderCallback;

import wrapper.Wrapper;

import deferred.Deferred;
import deferred.Helper;

import holder.Holder;

import logging.Log2;

import capture.CameraSession;
import capture.CaptureKey;
import capture.CaptureListener;

import task.TaskHolder;

import audio.AudioRecordingHolder;

import dispatcher.Dispatcher;

import encoder.EncoderListenerHolder;

import drain.Drainer;

import surface.SurfaceListener;

import scheduler.Scheduler;

import plugin.util.CameraStateHolder;
import plugin.util.CameraStateMachine;
import androidx.camera.core.CameraX;
import androidx.camera.core.ImageProxy;
import plugin.util.PendingState;
import plugin.util.SurfaceSource;

import records.RecordTask;

import font.FontBridge;

import waiter.Waiter;

import forward.ForwardTask;

import restore.Controller;
import restore.Restorable;

import recreate.ActivityCallbacks;
import recreate.ActivityReflection;

import io.flutter.plugin.common.MessageCodec;

import kotlin.jvm.internal.TypeIntrinsics;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.lang.reflect.Method;
import java.io.InputStream;

import org.apache.tika.parser.external.ExternalParser;

public final class DispatchTask implements Runnable {
    public final int taskId;
    public final Object payload;

    /**
     * Sets the task id to 18, so run only performs the case 18 step on the token.
     */
    public DispatchTask(MediaSessionCompat.Token sessionToken, boolean flag) {
        this.taskId = 18;
        this.payload = sessionToken;
    }

    /**
     * taskId picks the switch case in run, and payload must have the type that case casts it to.
     */
    public DispatchTask(Object payload, int taskId) {
        this.taskId = taskId;
        this.payload = payload;
    }

    // The task id selects which action is run on the payload
    @Override
    public final void run() {
        // The whole switch is wrapped so that checked exceptions from awaitTermination, join,
        // sleep and reflective calls can leave run, whose signature declares none.
        try {
            switch (taskId) {
                case 0:
                    // ON_PAUSE is sent only when no component is resumed. ON_STOP is sent only
                    // when none is started and a pause has already gone out, so this path never
                    // sends ON_STOP before ON_PAUSE.
                    ProcessLifecycleOwner processLifecycleOwner = (ProcessLifecycleOwner) payload;
                    LifecycleRegistry registry = processLifecycleOwner.mRegistry;
                    if (processLifecycleOwner.mResumedCounter == 0) {
                        processLifecycleOwner.mPauseSent = true;
                        registry.handleEvent(LifecycleEvent.ON_PAUSE);
                    }
                    if (processLifecycleOwner.mStartedCounter == 0 && processLifecycleOwner.mPauseSent) {
                        registry.handleEvent(LifecycleEvent.ON_STOP);
                        processLifecycleOwner.mStopSent = true;
                        return;
                    }
                    return;

                case 1:
                    ((InstanceRegistry) payload).clear();
                    return;

                case 2:
                    Dispatcher.dispatch(((FolderEntry) payload).document);
                    return;

                case 3:
                    Dispatcher.dispatch(((FolderRef) payload).folder);
                    return;

                case 4:
                    Deferred deferred = (Deferred) payload;
                    // The runnable runs once. The field is cleared only after run returns
                    // normally, so if the runnable throws, it stays set.
                    Runnable runnable = deferred.task;
                    if (runnable != null) {
                        runnable.run();
                        deferred.task = null;
                        return;
                    }
                    return;

                case 5:
                    Helper.flush((Helper) payload);
                    return;

                case 6:
                    // Every executor is interrupted before any wait begins, so they wind down
                    // together. The second loop then waits up to one second on each, so three slow
                    // executors cost at most about three seconds in all.
                    ArrayList executors = (ArrayList) payload;
                    int size = executors.size();
                    for (int i = 0; i < size; i++) {
                        ((ExecutorService) executors.get(i)).shutdownNow();
                    }
                    int sizeAfterShutdown = executors.size();
                    for (int j = 0; j < sizeAfterShutdown; j++) {
                        ((ExecutorService) executors.get(j)).awaitTermination(1L, TimeUnit.SECONDS);
                    }
                    return;

                case 7:
                    HandlerThread handlerThread = (HandlerThread) payload;
                    // quit stops the looper. join then waits at most 1000 ms for the thread to end
                    // and returns quietly if it has not.
                    handlerThread.quit();
                    handlerThread.join(1000L);
                    return;

                case 8:
                    ExecutorService executorService = (ExecutorService) payload;
                    executorService.shutdownNow();
                    executorService.awaitTermination(1L, TimeUnit.SECONDS);
                    return;

                case 9:
                    capture.CaptureSessionHolder sessionHolder = (capture.CaptureSessionHolder) payload;
                    // Nothing happens until the executor field is set. After unbinding, the
                    // listeners for the pending keys are removed under the session lock. With no
                    // pending set, every registered key is used instead, and keys that are no
                    // longer registered are skipped.
                    if (((CameraX) sessionHolder.executor) != null) {
                        sessionHolder.unbindAll();
                        CameraSession cameraSession = (CameraSession) sessionHolder.cancelledIds;
                        Set pendingKeys = (HashSet) sessionHolder.pendingPick;
                        synchronized (cameraSession.lock) {
                            if (pendingKeys == null) {
                                pendingKeys = cameraSession.callbacks.keySet();
                            }
                            Iterator it = pendingKeys.iterator();
                            while (it.hasNext()) {
                                CaptureKey captureKey = (CaptureKey) it.next();
                                if (cameraSession.callbacks.containsKey(captureKey)) {
                                    cameraSession.removeListener((CaptureListener) cameraSession.callbacks.get(captureKey));
                                }
                            }
                        }
                        return;
                    }
                    return;

                case 10:
                    RecorderSetup recorderSetup = (RecorderSetup) ((PluginHandler) payload).secondary;
                    // A finished setup ends the retry chain. Otherwise the retry count is logged
                    // and a new SetupVideoTask is queued on the session's future, with the session
                    // thread as executor.
                    if (recorderSetup.ready) {
                        return;
                    }
                    Log2.warn("Recorder", "Retry setupVideo #" + recorderSetup.retryCount);
                    CameraStateHolder cameraStateHolder = recorderSetup.stateHolder;
                    SurfaceListener surfaceListener = recorderSetup.surfaceListener;
                    Recorder recordingSession = recorderSetup.session;
                    recordingSession.getFuture().execute(new SetupVideoTask(recorderSetup, cameraStateHolder, surfaceListener, 0), recordingSession.thread);
                    return;

                case 11:
                    ((RecorderCloser) payload).close();
                    return;

                case 12:
                    VideoEncoderSession videoEncoderSession = (VideoEncoderSession) payload;
                    videoEncoderSession.encoder.accept(null);
                    return;

                case 13:
                    TaskHolder taskHolder = (TaskHolder) payload;
                    Dispatcher.submit(new FolderTask(taskHolder, null, 10));
                    return;

                case 14:
                    InstanceRegistry instanceRegistry = (InstanceRegistry) payload;
                    // Once the registry is disposed, this task stops rescheduling itself, which
                    // ends the periodic cleanup.
                    if (instanceRegistry.disposed) {
                        return;
                    }
                    // Release instances whose weak references were cleared, then reschedule
                    while (true) {
                        // Each key taken from the reference queue belongs to a cleared weak
                        // reference, and its id is removed from the weak map. The instance and
                        // callback entries are dropped only if an id was found, and then the
                        // Flutter side is told over the channel to remove its strong reference.
                        InstanceKey instanceKey = (InstanceKey) instanceRegistry.referenceQueue.poll();
                        if (instanceKey != null) {
                            Long id = (Long) TypeIntrinsics.asMutableMap(instanceRegistry.weakRefs).remove(instanceKey);
                            if (id != null) {
                                instanceRegistry.instances.remove(id);
                                instanceRegistry.callbacks.remove(id);
                                FolderCallback folderCallback = (FolderCallback) instanceRegistry.callback;
                                long longValue = id.longValue();
                                ChannelHolder channelHolder = (ChannelHolder) folderCallback.target;
                                LongRef longRef = new LongRef(longValue, 1);
                                new BasicMessageChannel(channelHolder.binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.PigeonInternalInstanceManager.removeStrongReference", (MessageCodec) ChannelHolder.codec.getValue(), null).send(Log2.wrap(id), new ResultCallback(longRef, 9));
                            }
                        } else {
                            // With the queue empty, the registry's cleanup task is posted again
                            // after delayMillis, so cleanup repeats until disposal.
                            instanceRegistry.handler.postDelayed((DispatchTask) instanceRegistry.cleanupTask, instanceRegistry.delayMillis);
                            return;
                        }
                    }

                case 15:
                    PendingState pendingState = (PendingState) payload;
                    // Under the lock, the pending request is cleared and any waiting image is
                    // taken out before it is handled, so each image is handled once.
                    synchronized (pendingState.lock) {
                        pendingState.pendingRequest = null;
                        ImageProxy imageReaderHolder = pendingState.pendingImage;
                        if (imageReaderHolder != null) {
                            pendingState.pendingImage = null;
                            pendingState.handleImage(imageReaderHolder);
                        }
                    }
                    return;

                case 16:
                    ((SurfaceSource) payload).close();
                    return;

                case 17:
                    AudioRecordingHolder audioRecordingHolder = (AudioRecordingHolder) payload;
                    // When stateOf returns 1, the state is set to 1 and flushed. A value of 2 only
                    // logs that stop is a no-op, and any other value is ignored.
                    int stateOf = CameraStateMachine.stateOf(audioRecordingHolder.state);
                    if (stateOf != 1) {
                        if (stateOf != 2) {
                            return;
                        }
                        Log2.info("AudioSource", "AudioSource is released. Calling stop() is a no-op.");
                        return;
                    }
                    audioRecordingHolder.setState(1);
                    audioRecordingHolder.flush();
                    return;

                case 18:
                    ((MediaSessionCompat.Token) payload).getClass();
                    return;

                case 19:
                    AudioRecordingHolder audioHolder = ((RecorderHolder) payload).recording;
                    // The stop request is recorded first, so the flag is set even when the state
                    // is not 2 and nothing is released here.
                    audioHolder.stopRequested = true;
                    if (audioHolder.state == 2) {
                        audioHolder.release();
                        return;
                    }
                    return;

                case 20:
                    ((io.flutter.plugin.platform.PlatformViewsPiece) payload).apply(false);
                    return;

                case 21:
                    ((EncoderListenerHolder) payload).release();
                    return;

                case 22:
                    CaptureRequest captureRequest = (CaptureRequest) ((Holder) ((Wrapper) payload).holder).value;
                    if (captureRequest != null) {
                        Log2.warn("ProcessingRequest", "onCaptureStarted: request ID = " + captureRequest.id);
                        CaptureState captureState = captureRequest.state;
                        Log2.trace();
                        // A request is marked started at most once. One already completed or
                        // started keeps its flags, and a null request does nothing.
                        if (captureState.completed || captureState.started) {
                            return;
                        }
                        captureState.started = true;
                        return;
                    }
                    return;

                case 23:
                    BasicMessageChannel basicMessageChannel = (BasicMessageChannel) payload;
                    ((Scheduler) basicMessageChannel.taskQueue).post(new MultiplexHandler(basicMessageChannel, 20));
                    return;

                case 24:
                    Drainer drainer = (Drainer) payload;
                    Executor executor = drainer.executor;
                    ConcurrentLinkedQueue queue = drainer.queue;
                    AtomicBoolean busy = drainer.running;
                    // compareAndSet lets only one run drain the queue at a time. A run that loses
                    // the race returns at once and relies on the winner's finally block to
                    // reschedule. Each run executes at most one queued task, then clears the flag
                    // and, if work remains, submits a new case 24 task. Three queued tasks
                    // therefore take three separate executor runs.
                    if (busy.compareAndSet(false, true)) {
                        try {
                            Runnable nextTask = (Runnable) queue.poll();
                            if (nextTask != null) {
                                nextTask.run();
                                return;
                            }
                            return;
                        } finally {
                            busy.set(false);
                            if (!queue.isEmpty()) {
                                executor.execute(new DispatchTask(drainer, 24));
                            }
                        }
                    }
                    return;

                case 25:
                    ExternalParser.ignoreStream((InputStream) payload);
                    return;

                case 26:
                    ((FontBridge) ((OverrideHolder) payload).target).manager.prefetchDefaultFontManager();
                    return;

                case 27:
                    Waiter waiter = (Waiter) payload;
                    try {
                        // The one-element array is shared with every posted MainThreadTask, and
                        // the loop goes on while its value stays true. Each round posts to the
                        // main looper and sleeps 200 ms, and after 3000 rounds (about 600 seconds)
                        // a timeout is thrown. The timeout, or any other exception, is posted to
                        // the main thread in a MainThreadTask with id 21.
                        boolean[] running = {true};
                        int attemptsLeft = 3000;
                        while (running[0]) {
                            new Handler(Looper.getMainLooper()).post(new MainThreadTask(waiter, running, 20));
                            attemptsLeft--;
                            if (attemptsLeft <= 0) {
                                throw new Exception("Timeout waiting for the job to finish");
                            }
                            if (running[0]) {
                                Thread.sleep(200L);
                            }
                        }
                    } catch (Exception e) {
                        new Handler(Looper.getMainLooper()).post(new MainThreadTask(waiter, e, 21));
                    }
                    // pendingJob is cleared on both the normal path and the failure path.
                    waiter.pendingJob = null;
                    return;

                case 28:
                    Restorable restorable = (Restorable) payload;
                    Controller controller = restorable.controller;
                    // The saved state is applied through the controller's restorer and then
                    // dropped, so running this task again passes null.
                    controller.restorer.restoreState(restorable.savedState);
                    restorable.savedState = null;
                    return;

                default:
                    Activity activity = (Activity) payload;
                    // A finishing activity is left alone. From API 28 on, recreate is called
                    // directly.
                    if (activity.isFinishing()) {
                        return;
                    }
                    Handler handler = ActivityReflection.handler;
                    Method method = ActivityReflection.method;
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= Build.VERSION_CODES.P) {
                        activity.recreate();
                        return;
                    }
                    // Below API 28 recreation goes through reflection when available; any failure falls back to recreate()
                    boolean isOreo = sdkInt == Build.VERSION_CODES.O || sdkInt == Build.VERSION_CODES.O_MR1;
                    // Reflection is tried only when at least one of the two fields was resolved,
                    // and on API 26 and 27 only when the reflected method was resolved too. Both
                    // objects read from the activity must also be non-null; otherwise control
                    // reaches the plain recreate at the end.
                    if ((!isOreo || method != null)
                            && (ActivityReflection.sourceField != null || ActivityReflection.altField != null)) {
                        try {
                            Object activityRecords = ActivityReflection.activityRecords.get(activity);
                            if (activityRecords != null) {
                                Object clients = ActivityReflection.clients.get(activity);
                                if (clients != null) {
                                    Application application = activity.getApplication();
                                    ActivityCallbacks callbacks = new ActivityCallbacks(activity);
                                    // The callbacks are registered and a RecordTask posted before
                                    // recreation. The ForwardTask is posted in finally, so it is
                                    // queued even when the reflective call throws.
                                    application.registerActivityLifecycleCallbacks(callbacks);
                                    handler.post(new RecordTask(callbacks, activityRecords, 7));
                                    try {
                                        if (isOreo) {
                                            // On API 26 and 27, the reflected method is called on
                                            // the clients object with the records object and fixed
                                            // null, zero and false arguments instead of recreate.
                                            method.invoke(clients, activityRecords, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                        } else {
                                            activity.recreate();
                                        }
                                    } finally {
                                        handler.post(new ForwardTask(application, callbacks, 7));
                                    }
                                    return;
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                    // Reached when reflection is skipped, an object read from the activity is
                    // null, or any Throwable is thrown in the reflective path.
                    activity.recreate();
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw is never reached at runtime; it only lets
            // the statement end the catch block.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates unchanged.
        throw (T) thrown;
    }
}
