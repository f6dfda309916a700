/*
 * Runs queued text-to-speech for the Flutter channel "nurviewer/speech". The queue holds
 * VideoEncoderSession runs. index selects the current run, and that run's group is reported to
 * Flutter as the piece. handleCommand moves index by group, resets state on stop, and calls
 * playCurrent. playCurrent picks an installed offline voice, synthesizes the run's text into a
 * temporary WAV in the cache directory, and reports status through sendEvent. whenReady creates
 * the TextToSpeech engine on first use and keeps readiness callbacks in pendingListeners.
 */
package app.bridge;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import io.flutter.plugin.common.MethodChannel;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.runtime.MultiComparator;
import kotlin.Pair;

import com.ixvora.nurviewer.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class TtsPlaybackController {
    public final Context context;
    /**
     * Main-looper handler; SpeechProgressListener posts done and error events here.
     */
    public final Handler handler;
    public final MethodChannel channel;
    /**
     * Readiness callbacks added by whenReady while the engine is not ready.
     */
    public final ArrayList pendingListeners;
    /**
     * Temporary WAV from the latest synthesis; releaseAudio deletes it and clears the field.
     */
    public File audioFile;
    /**
     * Id of the current synthesis, set by playCurrent; stop, pause and skips set it to null.
     */
    public String utteranceId;
    /**
     * When true, whenReady answers false at once, before any engine check.
     */
    public boolean released;
    public boolean ready;
    /**
     * Increased by one on each stop.
     */
    public int generation;
    public TextToSpeech tts;
    /**
     * Runs of type VideoEncoderSession; while the list is empty, handleCommand ignores every
     * action.
     */
    public List queue;
    /**
     * May equal queue.size() after next passes the last group; playCurrent then finds no run,
     * sends done and stops.
     */
    public int index;
    /**
     * Sent with every event; stop resets it to an empty string.
     */
    public String page;
    public int planId;
    public boolean paused;
    public String requestId;
    public String requestPage;
    public String ownerId;
    public String title;
    public MediaPlayer player;
    public MethodChannel.Result pendingCallback;
    /**
     * Passed to setSpeechRate before each synthesis; 1.0 is the engine's normal rate.
     */
    public float speechRate;

    public TtsPlaybackController(MainActivity activity, BinaryMessenger messenger) {
        // Fails with NullPointerException on a null messenger before the channel is built.
        messenger.getClass();
        this.context = activity.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
        this.channel = new MethodChannel(messenger, "nurviewer/speech", 1);
        this.pendingListeners = new ArrayList<>();
        this.queue = EmptyList.INSTANCE;
        this.page = "";
        this.title = "NurViewer";
        this.ownerId = "";
        this.speechRate = 1.0f;
        // Calls on the channel go to NativeMethodHandler variant 8.
        this.channel.setMethodCallHandler(new NativeMethodHandler(this, 8));
    }

    /**
     * Internal stops from reportError and from the end of the queue come through here, so they
     * pass fromUser as true to PlaybackStarter.rememberOwner.
     */
    public static void dispatchCommand(TtsPlaybackController controller, String command) {
        controller.handleCommand(command, true);
    }

    // Offline, installed voices only, ordered by the voice comparator.
    public static List filterVoices(TextToSpeech textToSpeech) {
        // getVoices() and getFeatures() may return null; both are replaced by an empty set, so the
        // loop and contains() never see null.
        Iterable voices = textToSpeech.getVoices();
        EmptySet emptySet = EmptySet.INSTANCE;
        Iterable allVoices = voices == null ? emptySet : voices;
        ArrayList offline = new ArrayList();
        for (Object item : allVoices) {
            Voice voice = (Voice) item;
            if (!voice.isNetworkConnectionRequired()) {
                Set features = voice.getFeatures();
                if (features == null) {
                    features = emptySet;
                }
                if (!features.contains("notInstalled")) {
                    offline.add(item);
                }
            }
        }
        return CollectionsKt.sortedWith(offline, new MultiComparator(3));
    }

    /**
     * Each field is cleared before its resource is released, so a throwing release or delete
     * leaves no stale reference and a second call does nothing.
     */
    public final void releaseAudio() {
        MediaPlayer mediaPlayer = this.player;
        this.player = null;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Throwable ignored) {
            }
        }
        File file = this.audioFile;
        this.audioFile = null;
        if (file != null) {
            try {
                file.delete();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Dispatches on action.hashCode() and then equals(); unknown actions do nothing, and every
     * action, stop included, is ignored while the queue is empty.
     */
    public final void handleCommand(String action, boolean fromUser) {
        List queue = this.queue;
        if (queue.isEmpty()) {
            return;
        }
        switch (action.hashCode()) {
            case -1273775369:
                // Here action is "previous", so forward below is false and only the backward
                // search runs.
                if (action.equals("previous")) {
                    this.utteranceId = null;
                    releaseAudio();
                    try {
                        TextToSpeech textToSpeech = this.tts;
                        if (textToSpeech != null) {
                            textToSpeech.stop();
                        }
                    } catch (Throwable ignored) {
                    }
                    // An index past the end gives no run, and the search then starts from group 0.
                    VideoEncoderSession fromRun = (VideoEncoderSession) CollectionsKt.getOrNull(queue, this.index);
                    int fromGroup = fromRun != null ? fromRun.group : 0;
                    boolean forward = action.equals("next");
                    List runs = this.queue;
                    if (forward) {
                        Iterator iterator = runs.iterator();
                        int target = 0;
                        while (true) {
                            if (!iterator.hasNext()) {
                                target = -1;
                                break;
                            } else if (((VideoEncoderSession) iterator.next()).group > fromGroup) {
                                break;
                            } else {
                                target++;
                            }
                        }
                        this.index = target < 0 ? this.queue.size() : target;
                    } else {
                        // Backward search: the first run whose group is at least one below the
                        // current group, floored at 0. With groups [0,0,1,1,2], from index 4
                        // (group 2) the bound is 1 and index becomes 2; from index 3 (group 1) the
                        // bound is 0 and index becomes 0.
                        Iterator iterator = runs.iterator();
                        int target = 0;
                        while (true) {
                            if (!iterator.hasNext()) {
                                target = -1;
                                break;
                            }
                            int runGroup = ((VideoEncoderSession) iterator.next()).group;
                            int minGroup = fromGroup - 1;
                            if (minGroup < 0) {
                                minGroup = 0;
                            }
                            if (runGroup >= minGroup) {
                                break;
                            }
                            target++;
                        }
                        this.index = target < 0 ? 0 : target;
                    }
                    // A skip also resumes a paused queue.
                    this.paused = false;
                    playCurrent();
                    // playCurrent may have stopped and emptied the queue, for example at the end,
                    // so PlaybackStarter is only told while runs remain.
                    if (!this.queue.isEmpty()) {
                        PlaybackStarter.startPlaybackSimple(this.context, this.ownerId, this.title, !this.paused, 240);
                        return;
                    }
                    return;
                }
                return;
            case 3377907:
                if (action.equals("next")) {
                    this.utteranceId = null;
                    releaseAudio();
                    try {
                        TextToSpeech textToSpeech = this.tts;
                        if (textToSpeech != null) {
                            textToSpeech.stop();
                        }
                    } catch (Throwable ignored) {
                    }
                    // Here action is "next", so only the forward search below runs.
                    VideoEncoderSession currentRun = (VideoEncoderSession) CollectionsKt.getOrNull(queue, this.index);
                    int currentGroup = currentRun != null ? currentRun.group : 0;
                    boolean onward = action.equals("next");
                    List queued = this.queue;
                    if (onward) {
                        // Forward search: the first run whose group is greater than the current
                        // one. With groups [0,0,1,1,2], from index 1 (group 0) index becomes 2;
                        // from index 4 no group is greater, so index becomes 5, the queue size,
                        // and playCurrent then sends done and stops.
                        Iterator iterator = queued.iterator();
                        int target = 0;
                        while (true) {
                            if (!iterator.hasNext()) {
                                target = -1;
                                break;
                            } else if (((VideoEncoderSession) iterator.next()).group > currentGroup) {
                                break;
                            } else {
                                target++;
                            }
                        }
                        this.index = target < 0 ? this.queue.size() : target;
                    } else {
                        Iterator iterator = queued.iterator();
                        int target = 0;
                        while (true) {
                            if (!iterator.hasNext()) {
                                target = -1;
                                break;
                            }
                            int runGroup = ((VideoEncoderSession) iterator.next()).group;
                            int minGroup = currentGroup - 1;
                            if (minGroup < 0) {
                                minGroup = 0;
                            }
                            if (runGroup >= minGroup) {
                                break;
                            }
                            target++;
                        }
                        this.index = target < 0 ? 0 : target;
                    }
                    this.paused = false;
                    playCurrent();
                    if (!this.queue.isEmpty()) {
                        PlaybackStarter.startPlaybackSimple(this.context, this.ownerId, this.title, !this.paused, 240);
                        return;
                    }
                    return;
                }
                return;
            case 3443508:
                // Play only acts on a paused queue; it restarts the current run from its
                // beginning, since playCurrent synthesizes the whole text again.
                if (action.equals("play") && this.paused) {
                    this.paused = false;
                    playCurrent();
                    if (!this.queue.isEmpty()) {
                        PlaybackStarter.startPlaybackSimple(this.context, this.ownerId, this.title, !this.paused, 240);
                        return;
                    }
                    return;
                }
                return;
            case 3540994:
                if (action.equals("stop")) {
                    // The owner is read before ownerId is cleared, so rememberOwner gets the one
                    // being stopped.
                    String owner = this.ownerId;
                    this.generation++;
                    this.utteranceId = null;
                    releaseAudio();
                    try {
                        TextToSpeech textToSpeech = this.tts;
                        if (textToSpeech != null) {
                            textToSpeech.stop();
                        }
                    } catch (Throwable ignored) {
                    }
                    // Sent before the queue is cleared, so the event still carries the stopped
                    // run's page and piece.
                    sendEvent("stopped");
                    this.queue = EmptyList.INSTANCE;
                    this.page = "";
                    this.ownerId = "";
                    this.index = 0;
                    PlaybackStarter.rememberOwner(owner, fromUser);
                    return;
                }
                return;
            case 106440182:
                if (action.equals("pause")) {
                    // Paused is set before audio is dropped; queue and index are kept so a later
                    // play resumes at the same run.
                    this.paused = true;
                    this.utteranceId = null;
                    releaseAudio();
                    try {
                        TextToSpeech textToSpeech = this.tts;
                        if (textToSpeech != null) {
                            textToSpeech.stop();
                        }
                    } catch (Throwable ignored) {
                    }
                    sendEvent("paused");
                    if (!this.queue.isEmpty()) {
                        PlaybackStarter.startPlaybackSimple(this.context, this.ownerId, this.title, !this.paused, 240);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    public final void reportError(String status) {
        // Flutter gets this status and then, from the stop, a second stopped event.
        sendEvent(status);
        dispatchCommand(this, "stop");
    }

    public final void finish(String status) {
        // The request fields are cleared before success(), so a later finish finds no callback and
        // the reply is sent at most once; the reply is a map with the single key status.
        MethodChannel.Result callback = this.pendingCallback;
        this.requestId = null;
        this.requestPage = null;
        this.pendingCallback = null;
        if (callback != null) {
            Map singletonMap = Collections.singletonMap("status", status);
            callback.success(singletonMap);
        }
    }

    public final void sendEvent(String status) {
        try {
            // piece is the current run's group, or -1 when index lies outside the queue; failures
            // are swallowed so reporting never interrupts a command.
            VideoEncoderSession run = (VideoEncoderSession) CollectionsKt.getOrNull(this.queue, this.index);
            this.channel.invokeMethod("queueEvent", MapsKt.mapOf(new Pair[]{new Pair("page", this.page), new Pair("plan", Integer.valueOf(this.planId)), new Pair("status", status), new Pair("piece", Integer.valueOf(run != null ? run.group : -1))}), null);
        } catch (Throwable ignored) {
        }
    }

    public final void playCurrent() {
        try {
            // A paused or empty queue returns without sending any event.
            if (this.paused || this.queue.isEmpty()) {
                return;
            }
            VideoEncoderSession run = (VideoEncoderSession) CollectionsKt.getOrNull(this.queue, this.index);
            // An index past the end means the queue is finished: done is sent, then the stop adds
            // stopped.
            if (run == null) {
                sendEvent("done");
                dispatchCommand(this, "stop");
                return;
            }
            TextToSpeech textToSpeech = this.tts;
            if (textToSpeech == null) {
                reportError("unavailable");
                return;
            }
            Iterable voices = filterVoices(textToSpeech);
            // Prefer the exact voice name, then any voice of the same language.
            Voice selected = null;
            for (Object candidate : voices) {
                if (Intrinsics.areEqual(((Voice) candidate).getName(), run.voiceName)) {
                    selected = (Voice) candidate;
                    break;
                }
            }
            if (selected == null) {
                for (Object candidate : voices) {
                    // Languages are compared without region: a run language of en-GB gives en and
                    // matches a voice whose locale is en_US.
                    if (Intrinsics.areEqual(((Voice) candidate).getLocale().getLanguage(), Locale.forLanguageTag(run.language).getLanguage())) {
                        selected = (Voice) candidate;
                        break;
                    }
                }
                if (selected == null) {
                    reportError("no_voice");
                    return;
                }
            }
            // setVoice signals failure with a negative code and setSpeechRate must return SUCCESS;
            // either failure is reported as no_voice.
            if (textToSpeech.setVoice(selected) < 0 || textToSpeech.setSpeechRate(this.speechRate) != TextToSpeech.SUCCESS) {
                reportError("no_voice");
                return;
            }
            // The id is stored and also passed to synthesizeToFile, so progress callbacks name the
            // same utterance.
            String id = "queue-" + System.nanoTime();
            this.utteranceId = id;
            // playing is sent before the file exists; a later failure follows it with error.
            sendEvent("playing");
            releaseAudio();
            File wavFile = File.createTempFile("nur-tts-", ".wav", this.context.getCacheDir());
            this.audioFile = wavFile;
            // SUCCESS here only means the request was queued; completion arrives later through
            // progress callbacks.
            if (textToSpeech.synthesizeToFile(run.text, new Bundle(), wavFile, id) != TextToSpeech.SUCCESS) {
                reportError("error");
            }
        } catch (Exception ignored) {
            reportError("error");
        }
    }

    // Reports readiness to the callback, creating the engine on first use.
    public final void whenReady(Function1 callback) {
        if (this.released) {
            callback.invoke(Boolean.FALSE);
            return;
        }
        if (this.ready) {
            callback.invoke(Boolean.TRUE);
            return;
        }
        ArrayList listeners = this.pendingListeners;
        // The caller is queued first, so if construction fails it is answered false together with
        // every earlier waiter.
        listeners.add(callback);
        // Only the first waiter creates the engine; later callers just wait in the list.
        if (this.tts == null) {
            try {
                this.tts = new TextToSpeech(this.context, new TtsInitListener(this));
            } catch (RuntimeException e) {
                this.tts = null;
                // The list is copied and cleared before the callbacks run, so a callback that
                // calls whenReady again adds to an empty list instead of the one being iterated.
                Iterable snapshot = CollectionsKt.toList(listeners);
                listeners.clear();
                for (Function1 listener : (Iterable<Function1>) snapshot) {
                    listener.invoke(Boolean.FALSE);
                }
            }
        }
    }
}
