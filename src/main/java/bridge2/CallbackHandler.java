/*
 * Implements one Function1 callback that serves many completion and disposal hooks. The
 * constructor stores two captured objects and an integer kind, and invoke casts owner, extra and
 * the argument to the types that kind expects. Some kinds pass a result on: a JS prompt answer, a
 * Deferred's outcome into a CompletableDeferred or FutureCompleter, a file length or TTS voice
 * list into a Flutter MethodChannel.Result, or one outcome to a queue of waiters. The other kinds
 * undo a registration when invoked, removing a scheduled task, a listener or a tracked job. The
 * kind must match the owner and extra types, or the casts throw ClassCastException.
 */
package bridge2;

import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.webkit.JsPromptResult;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.Deferred;
import kotlin.Pair;
import kotlin.Unit;
import io.flutter.plugin.common.MethodChannel;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import content.EntryFactory;
import app.folders.InstanceContext;
import dispatch.HandlerDispatcher;
import effects.Listener;
import effects.Registration;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import futures.FutureCompleter;
import state.LiveDataItem;
import state.StateEntry;
import sync.JobTracker;
import sync.PendingQueue;
import tasks.ScheduledTask;
import app.bridge.TtsPlaybackController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;

// Shared callback whose behaviour is selected by kind; owner and extra hold the captured values.
public final class CallbackHandler implements Function1 {
    /**
     * Chooses the branch of invoke; it is fixed at construction and decides how owner, extra and
     * the invoke argument are cast.
     */
    public final int kind;

    /**
     * The captured values, whose types depend on kind; with kind 6, for example, owner is a
     * MethodChannel.Result and extra is the File whose length is reported.
     */
    public final Object owner;
    public final Object extra;

    public CallbackHandler(Object owner, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    /**
     * The argument's type also depends on kind: a CallResult for 0, a Throwable or null for the
     * completion and removal kinds, an EntryFactory for 5 and a Boolean for 7.
     */
    @Override
    public final Object invoke(Object value) {
        // Cases 1, 4, 8 and the default break out to return Unit.INSTANCE; case 0 returns
        // null and the others return their own result.
        switch (this.kind) {
            case 0: {
                WebChromeClientHandler service = (WebChromeClientHandler) this.owner;
                JsPromptResult result = (JsPromptResult) this.extra;

                CallResult payload = (CallResult) value;
                // On failure the error is only passed to InstanceContext.reportError, and result
                // is neither confirmed nor cancelled on this path.
                if (payload.isFailure) {
                    service.api.registrar.getClass();
                    Throwable throwable = payload.error;
                    Objects.requireNonNull(throwable);
                    InstanceContext.reportError(throwable);

                } else {
                    String query = (String) payload.value;
                    // A non-null string confirms the prompt with that text, while a null one
                    // cancels it, so the page receives no text.
                    if (query != null) {
                        result.confirm(query);
                    } else {
                        result.cancel();
                    }

                }

                return null;
            }
            case 1: {
                HandlerDispatcher dispatcher = (HandlerDispatcher) this.owner;
                ScheduledTask task = (ScheduledTask) this.extra;

                Throwable reason = (Throwable) value;
                // Cancels the scheduled task by removing it from the dispatcher's handler,
                // whatever the argument is.
                dispatcher.handler.removeCallbacks(task);
                break;
            }
            case 2: {
                Deferred source = (Deferred) this.owner;
                CompletableDeferred target = (CompletableDeferred) this.extra;

                Throwable error = (Throwable) value;
                source.getClass();
                Objects.requireNonNull(target);
                // A null error means success, so the source's completed value is copied across;
                // cancellation stays a cancellation and any other error completes exceptionally.
                if (error != null) {
                    if (error instanceof CancellationException) {
                        target.cancel((CancellationException) error);
                    } else {
                        target.completeExceptionally(error);

                    }

                } else {
                    // getCompleted is read only when error is null, that is, once source has
                    // finished successfully.
                    target.complete(source.getCompleted());
                }

                return Unit.INSTANCE;
            }
            case 3: {
                FutureCompleter completer = (FutureCompleter) this.owner;
                Deferred source = (Deferred) this.extra;

                Throwable error = (Throwable) value;
                // Mirrors case 2 but targets a FutureCompleter: a cancellation becomes
                // setCancelled, any other error becomes setException, and success calls set with
                // source's completed value.
                if (error != null) {
                    if (error instanceof CancellationException) {
                        completer.setCancelled();
                    } else {
                        completer.setException(error);

                    }

                } else {
                    completer.set(source.getCompleted());
                }

                return Unit.INSTANCE;
            }
            case 4: {
                Registration registration = (Registration) this.owner;
                Listener listener = (Listener) this.extra;

                Throwable reason = (Throwable) value;
                // Unregisters listener from the registration's registry, whatever the argument is.
                registration.registry.remove(listener);
                break;
            }
            case 5: {
                HashMap store = (HashMap) this.owner;
                LiveDataItem liveDataItem = (LiveDataItem) this.extra;

                EntryFactory key = (EntryFactory) value;
                key.getClass();
                // store maps each factory to a pair whose two parts are passed to create along
                // with liveDataItem; a factory missing from store goes to throwIllegalArgument and yields null
                // here.
                Pair pair = (Pair) store.get(key);
                StateEntry entry = null;
                if (pair != null) {
                    entry = key.create(liveDataItem, pair.getFirst(), pair.getSecond());
                    entry.getClass();
                } else {
                    Intrinsics.throwIllegalArgument("Required value was null.");
                    entry = null;
                }

                return entry;
            }
            case 6: {
                MethodChannel.Result callback = (MethodChannel.Result) this.owner;
                File file = (File) this.extra;

                Throwable error = (Throwable) value;
                if (error == null) {
                    // On success, replies with the file's size in bytes as read by File.length.
                    callback.success(file.length());
                } else {
                    String message = error.getMessage();
                    // Errors are sent with the code print_failed, and a null message falls back to
                    // the exception's simple class name; an IllegalStateException without a
                    // message sends IllegalStateException.
                    callback.error("print_failed", message == null ? error.getClass().getSimpleName() : message, null);
                }
                return Unit.INSTANCE;

            }
            case 7: {
                MethodChannel.Result callback = (MethodChannel.Result) this.owner;
                TtsPlaybackController controller = (TtsPlaybackController) this.extra;

                boolean ready = (Boolean) value;
                // voices starts as the empty list, so both the unavailable reply and any failure
                // while reading voices send an empty list.
                Iterable voices = EmptyList.INSTANCE;
                if (!ready) {
                    callback.success(MapsKt.mapOf(new Pair[]{new Pair("available", Boolean.FALSE), new Pair("voices", voices)}));

                } else {
                    try {
                        TextToSpeech tts = controller.tts;
                        // With no TextToSpeech instance voiceSet is null, and the empty list is
                        // used in its place.
                        Iterable voiceSet = tts != null ? TtsPlaybackController.filterVoices(tts) : null;
                        Iterable voiceList = voiceSet;
                        if (voiceSet == null) {
                            voiceList = voices;
                        }

                        // collectionSizeOrDefault presizes the list to the collection's size, or
                        // to 10 when voiceList is not a Collection.
                        List result = new ArrayList(CollectionsKt.collectionSizeOrDefault(voiceList, 10));

                        for (Object entry : voiceList) {
                            Voice voiceEntry = (Voice) entry;
                            // Each voice becomes a map of name, BCP 47 language tag and
                            // localService, which is true when the voice needs no network
                            // connection.
                            result.add(MapsKt.mapOf(new Pair[]{new Pair("name", voiceEntry.getName()), new Pair("lang", voiceEntry.getLocale().toLanguageTag()), new Pair("localService", Boolean.valueOf(!voiceEntry.isNetworkConnectionRequired()))}));
                        }

                        // voices is replaced only after the whole list is built, so an exception
                        // midway leaves it empty rather than partial.
                        voices = result;
                    } catch (RuntimeException error) {
                        // Falls back to an empty voice list.
                    }

                    callback.success(MapsKt.mapOf(new Pair[]{new Pair("available", Boolean.TRUE), new Pair("voices", voices)}));
                }
                return Unit.INSTANCE;

            }
            case 8: {
                // owner is the list of waiters to release, and extra is the PendingQueue whose
                // waiters collection also holds them.
                List queue = (List) this.owner;
                PendingQueue pending = (PendingQueue) this.extra;

                Throwable error = (Throwable) value;
                // Every waiter in the queue gets the same outcome, either the error or
                // Unit.INSTANCE.
                if (error != null) {
                    Iterator iterator = queue.iterator();

                    while (iterator.hasNext()) {
                        ((CompletableDeferred) iterator.next()).completeExceptionally(error);
                    }

                } else {
                    Iterator iterator = queue.iterator();

                    while (iterator.hasNext()) {
                        ((CompletableDeferred) iterator.next()).complete(Unit.INSTANCE);
                    }

                }

                // waiters is only changed under pending.lock, and the completed waiters are dropped
                // only after they have been completed.
                synchronized (pending.lock) {
                    pending.waiters.removeAll(queue);
                    break;
                }
            }
            default: {
                JobTracker tracker = (JobTracker) this.owner;
                Job job = (Job) this.extra;

                Throwable reason = (Throwable) value;
                // Removes the job from the tracker's jobs under tracker.lock once invoked,
                // whatever the argument is.
                synchronized (tracker.lock) {
                    tracker.jobs.remove(job);
                }


                break;
            }
        }
        return Unit.INSTANCE;
    }

    /** Resumes this callback with a failure (PluginUtils.resumeWithExceptionOnce). */
    public final void onFailure(Throwable error) {
        // Passes the Throwable straight to invoke, so the branch for this kind decides what a
        // failure means.
        invoke(error);
    }
}
