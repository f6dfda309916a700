/*
 * Packs one deferred action into a Runnable: an int kind chooses the action, an Object target
 * carries the receiver and an int value is its argument, so one class serves many callbacks. run
 * casts target to the type its kind expects and applies value to it: a thread priority for a
 * wrapped task, a recorder video source state, an audio buffer size, a system UI visibility mask,
 * an encoder input buffer index, a listener result, a text-to-speech init status, and otherwise a
 * value handed to a ResponseSender. The target must match the kind, or the cast in run throws
 * ClassCastException.
 */
package app.runtime;

import android.speech.tts.TextToSpeech;
import android.view.View;
import io.flutter.embedding.engine.systemchannels.PlatformChannel;

import kotlin.jvm.internal.Intrinsics;

import app.audio.AudioStreamHolder;
import app.bridge.SpeechProgressListener;
import app.bridge.TtsPlaybackController;
import app.callbacks.IntCallback;
import kotlin.collections.CollectionsKt;
import app.common.SuccessNotifier;
import app.core.ListenerSlot;
import app.dispatch2.ActiveRecording;
import app.dispatch2.RecorderContext;
import androidx.camera.video.Recorder;
import encoder.EncoderListenerHolder;
import androidx.camera.video.internal.encoder.EncoderImpl;
import kotlin.jvm.functions.Function1;
import app.handles.Handle;
import logging.Log2;
import io.flutter.plugin.platform.SystemUiVisibilityListener;
import app.observable.ResponseSender;
import app.states.StateNames;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Future;

import plugin.util.CameraStateMachine;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run; the two-argument constructor always sets 0, and every value
     * outside 0 to 6 falls to the ResponseSender branch.
     */
    public final int kind;
    public final int value;
    public final Object target;

    /**
     * PriorityThreadFactory wraps each new thread's task this way, so the thread sets its own OS
     * priority before doing any work.
     */
    public DispatchRunnable(int priority, Runnable r) {
        kind = 0;
        value = priority;
        target = r;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final Runnable r = (Runnable) target;
                // setThreadPriority with one argument changes the calling thread, so it must run
                // here on the new thread, before the task, for the priority to cover the whole
                // task.
                android.os.Process.setThreadPriority(value);
                r.run();
                break;
            }
            case 1: {
                final Recorder session = (Recorder) target;
                int newState = value;
                // The new state is stored even when it equals the old one; a repeat is only
                // logged.
                int oldState = session.sourceState;
                session.sourceState = newState;
                if (oldState != newState) {
                    Log2.debug("Recorder", "Video source has transitioned to state: ".concat(StateNames.videoSourceState(newState)));
                    // State 3 with no active surface cancels any pending setup context and resets
                    // the recorder; with a surface it only marks a reset as needed and reports
                    // error code 4 to an active recording that is not persistent.
                    if (newState == 3) {
                        if (session.activeSurface == null) {
                            RecorderContext recorderContext = session.setupContext;
                            if (recorderContext != null) {
                                // The cancelled flag keeps the retry future from being cancelled a
                                // second time.
                                if (!recorderContext.cancelled) {
                                    recorderContext.cancelled = true;
                                    if (recorderContext.retryFuture != null) {
                                        recorderContext.retryFuture.cancel(false);
                                        recorderContext.retryFuture = null;
                                    }
                                }
                                session.setupContext = null;
                            }
                            session.reset(false);
                        } else {
                            session.needsReset = true;
                            ActiveRecording recording = session.activeRecording;
                            if (recording != null && !recording.persistent) {
                                session.onRecordingError(recording, 4, null);
                            }
                        }
                    } else if (newState == 2) {
                        // On state 2 the encoder is told the source stopped only if the pending
                        // non-streaming timeout could still be cancelled, since cancel(false)
                        // returns false once it has completed or was already cancelled.
                        Future<?> future = session.nonStreamingTimeout;
                        if (future != null && future.cancel(false)) {
                            EncoderImpl encoder = session.videoEncoder;
                            if (encoder != null) {
                                Recorder.notifySourceStopped(encoder);
                            }
                        }
                    }
                } else {
                    Log2.debug("Recorder", "Video source transitions to the same state: ".concat(StateNames.videoSourceState(newState)));
                }
                break;
            }
            case 2: {
                final AudioStreamHolder holder = (AudioStreamHolder) target;
                int newSize = value;
                int oldSize = holder.bufferSize;
                if (oldSize != newSize) {
                    int i = holder.bytesPerFrame;
                    // Rounds the request down to whole frames: 1030 with 4 bytes per frame gives
                    // 1028. The check above compares against the raw request, so asking for 1030
                    // again recomputes and logs 1028 to 1028.
                    holder.bufferSize = (newSize / i) * i;
                    Log2.debug("BufferedAudioStream", SuccessNotifier.startBuilder("Update buffer size from ", oldSize, " to ").append(holder.bufferSize).toString());
                }
                break;
            }
            case 3: {
                final SystemUiVisibilityListener controller = (SystemUiVisibilityListener) target;
                // Only the fullscreen flag of value is read. Cleared sends true, set sends false.
                final int fullscreen = value & View.SYSTEM_UI_FLAG_FULLSCREEN;
                final PlatformChannel platformChannel = controller.messageHandler.platformChannel;
                if (fullscreen == 0) {
                    platformChannel.channel.invokeMethod("SystemChrome.systemUIChange", Arrays.asList(true), null);
                    break;
                } else {
                    platformChannel.channel.invokeMethod("SystemChrome.systemUIChange", Arrays.asList(false), null);
                    break;
                }
            }
            case 4: {
                final EncoderListenerHolder encoderListenerHolder = (EncoderListenerHolder) target;
                int index = value;
                // An index that arrives after the codec was reset is only logged and never queued.
                boolean reset = encoderListenerHolder.reset;
                EncoderImpl encoder = encoderListenerHolder.encoder;
                if (reset) {
                    Log2.warn(encoder.tag, "Receives input frame after codec is reset.");
                } else {
                    // Ordinals 0, 7 and 8 drop the index, 1 to 6 queue it before feedInput runs,
                    // and any other ordinal throws IllegalStateException.
                    int state = CameraStateMachine.ordinal(encoder.state);
                    if (state != 0) {
                        if (state == 7 || state == 8) {
                            // Nothing to do in these states.
                        } else {
                            switch (state) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                    encoder.inputIndices.offer(index);
                                    encoder.feedInput();
                                    break;
                                default:
                                    Intrinsics.throwIllegalState("Unknown state: ".concat(SuccessNotifier.encoderStateName(encoder.state)));
                                    break;
                            }
                        }
                    }
                }
                break;
            }
            case 5: {
                // The callback is looked up when the task runs, so if the slot's listener was
                // cleared in the meantime the result is silently dropped.
                final IntCallback callback = (IntCallback) ((ListenerSlot) ((Handle) target).owner).listener;
                if (callback != null) {
                    callback.onResult(value);
                }
                break;
            }
            case 6: {
                final TtsPlaybackController ttsController = (TtsPlaybackController) target;
                // Once released, the status is ignored and pending listeners are neither called
                // nor cleared.
                if (ttsController.released) {
                    break;
                } else {
                    int status = value;
                    ArrayList pendingListeners = ttsController.pendingListeners;
                    // Only TextToSpeech.SUCCESS counts as ready; any other status shuts the engine
                    // down and clears tts.
                    boolean isReady = status == TextToSpeech.SUCCESS;
                    ttsController.ready = isReady;
                    TextToSpeech textToSpeech = ttsController.tts;
                    if (isReady) {
                        if (textToSpeech != null) {
                            textToSpeech.setOnUtteranceProgressListener(new SpeechProgressListener(ttsController));
                        }
                    } else {
                        if (textToSpeech != null) {
                            textToSpeech.shutdown();
                        }
                        ttsController.tts = null;
                    }
                    // Copying and clearing before the calls means each pending listener runs once,
                    // and a listener that adds another during its call neither breaks the loop nor
                    // is run in this pass.
                    Iterable listeners = CollectionsKt.toList(pendingListeners);
                    pendingListeners.clear();
                    for (Function1 listener : (Iterable<Function1>) listeners) {
                        listener.invoke(ttsController.ready);
                    }
                }
                break;
            }
            default: {
                final ResponseSender sender = (ResponseSender) target;
                sender.send(value);
                break;
            }
        }
    }

    /**
     * General form used for kinds 1 to 6 and the sender branch; note the argument order differs
     * from the field order.
     */
    public DispatchRunnable(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }
}
