/*
 * Drives the speech channel under Robolectric as Dart would: each test sends a method through the
 * harness, then checks the reply, the text-to-speech shadow and the static state of
 * NurPlaybackService. Queue progress is read back from the "queueEvent" calls the app makes to
 * Dart, which events() drains, so two calls to events() see only what happened between them. Timed
 * playback moves forward only through playFor, which alternates Dart-side idling with one-second
 * steps of the main looper.
 */
package com.ixvora.nurviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import com.ixvora.nurviewer.start.DartSide;
import io.flutter.embedding.engine.FlutterEngineCache;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The "nurviewer/speech" channel: voices, speak, queue, stop and control, as Dart drives them. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest extends AppHarness {
    @Before
    public void start() {
        start(null);
    }

    /**
     * One queue run with a fixed language and an empty voice name; the piece number groups runs,
     * and next/previous move between distinct piece values rather than between runs.
     */
    static Map<String, Object> run(String text, int piece) {
        return args("text", text, "lang", "en-US", "voice", "", "piece", piece);
    }

    /**
     * The text comes from the loop index, not the piece: runs(0, 0, 1) gives "Run 0", "Run 1",
     * "Run 2" in pieces 0, 0, 1, and runs(new int[16001]) gives 16001 runs, all in piece 0.
     */
    static List<Object> runs(int... pieces) {
        List<Object> runs = new ArrayList<>();
        for (int i = 0; i < pieces.length; i++) {
            runs.add(run("Run " + i, pieces[i]));
        }
        return runs;
    }

    private DartSide.Reply call(String method, Map<String, Object> args) throws InterruptedException {
        return call("speech", method, args);
    }

    /** The queue events sent to Dart since the last call, as "status:piece". */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        for (DartSide.Call call : taken()) {
            // Every other call to Dart is dropped here, so it is still consumed by taken() but
            // never checked.
            if (call.method.equals("queueEvent")) {
                Map<?, ?> args = (Map<?, ?>) call.arguments;
                events.add(args.get("status") + ":" + args.get("piece"));
            }
        }
        return events;
    }

    /** Lets the synthesized file play to its end (the stand-in player's clips last one second). */
    private static void playFor(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Idling the Dart side before each step delivers what the previous second produced
            // before the clock moves on; the idle after the loop catches the events of the last
            // step.
            DartSide.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        DartSide.idle();
    }

    private static TextToSpeech engine() {
        // The most recently created engine, so after a destroy and reopen this is the new one.
        return ShadowTextToSpeech.getLastTextToSpeechInstance();
    }

    @Test
    public void voicesListsOnlyOfflineInstalledVoices() throws Exception {
        // Neither added voice is expected in the reply: this one needs the network and the next
        // has the notInstalled feature; the en-us-x-local voice expected is not added here.
        ShadowTextToSpeech.addVoice(new Voice("en-us-x-network", Locale.US, Voice.QUALITY_HIGH,
                Voice.LATENCY_NORMAL, true, Collections.emptySet()));
        ShadowTextToSpeech.addVoice(new Voice("de-de-x-local", Locale.GERMANY, Voice.QUALITY_HIGH,
                Voice.LATENCY_NORMAL, false, Collections.singleton("notInstalled")));
        DartSide.Reply reply = call("voices", null);
        assertEquals(args("available", true, "voices", Collections.singletonList(
                args("name", "en-us-x-local", "lang", "en-US", "localService", true))), reply.value);
    }

    @Test
    public void speakSpeaksWithAVoiceOfTheLanguageAndAnswersDone() throws Exception {
        DartSide.Reply reply = call("speak", args("text", "Hello there", "lang", "en-GB", "page", "p", "rate", 1.5));
        assertEquals(args("status", "done"), reply.value);
        assertEquals("Hello there", shadowOf(engine()).getLastSpokenText());
        // en-GB was asked for and an en-US voice answers, so a voice of the same language in
        // another region is accepted.
        assertEquals("en-us-x-local", shadowOf(engine()).getCurrentVoice().getName());
    }

    @Test
    public void speakAnswersInvalidNoVoiceAndCancelledAndIsCutOff() throws Exception {
        assertEquals(args("status", "invalid"), call("speak", args("text", "  ", "page", "p")).value);
        // 2.5 is over the accepted rate range; 2.0 is accepted by a queue in a later test.
        assertEquals(args("status", "invalid"), call("speak", args("text", "Hi", "rate", 2.5)).value);
        // 65 characters is one over; a 64-character page is accepted later.
        assertEquals(args("status", "invalid"), call("speak", args("text", "Hi", "page", repeat('p', 65))).value);
        assertEquals(args("status", "no_voice"), call("speak", args("text", "Bonjour", "lang", "fr")).value);
        // Stopping the page while it speaks cancels it; stop itself answers null.
        AtomicReference<List<?>> speak = send("speech", "speak", args("text", "Hello", "page", "p"));
        AtomicReference<List<?>> stop = send("speech", "stop", args("page", "p"));
        DartSide.idle();
        assertEquals(args("status", "cancelled"), speak.get().get(0));
        assertEquals(Collections.singletonList(null), stop.get());
        assertTrue(shadowOf(engine()).isStopped());
        // So does a queue started meanwhile.
        speak = send("speech", "speak", args("text", "Hello", "page", "p"));
        // A queue for a different page, p1, still cancels the speak of page p.
        send("speech", "queue", args("runs", runs(0), "page", "p1"));
        assertEquals(args("status", "cancelled"), speak.get().get(0));
        assertTrue(shadowOf(engine()).isStopped());
    }

    @Test
    public void queuePlaysEachRunThenReportsDoneAndReleasesTheOwner() throws Exception {
        // The plan value comes back in every queue event, and the title goes to the playback
        // service.
        DartSide.Reply reply = call("queue", args("runs", Arrays.asList(run("One", 0), run("Two", 1)),
                "page", "p1", "plan", 7, "title", "Book", "rate", 1.25));
        assertTrue(reply.implemented);
        assertNull(reply.errorCode);
        String owner = NurPlaybackService.instance.owner;
        assertTrue(owner, owner.startsWith("tts:p1:"));
        assertEquals("Book", NurPlaybackService.instance.title);
        assertEquals("One", shadowOf(engine()).getLastSynthesizeToFileText());
        // The await does not stop this event from showing up again in events() below, which still
        // starts with playing:0.
        Map<?, ?> first = (Map<?, ?>) dart.await("queueEvent", 1000).arguments;
        assertEquals(args("page", "p1", "plan", 7, "status", "playing", "piece", 0), first);
        assertTrue(NurPlaybackService.ttsController.player.isPlaying());
        // Two runs of one second each; the third second lets the end of the second run be
        // reported.
        playFor(3);
        assertEquals("Two", shadowOf(engine()).getLastSynthesizeToFileText());
        // After the last run the queue sends done and then stopped, both with piece -1.
        assertEquals(Arrays.asList("playing:0", "playing:1", "done:-1", "stopped:-1"), events());
        assertTrue(NurPlaybackService.releasedOwners.contains(owner));
        // The synthesized file is deleted once it has been played.
        assertFalse(new java.io.File(shadowOf(engine()).getLastSynthesizeToFile().getPath()).exists());
    }

    @Test
    public void queueOutsideItsLimitsIsInvalidAndLeavesThePlayingQueue() throws Exception {
        call("queue", args("runs", runs(0), "page", "p1"));
        // Drains playing:0 of this first queue, so the later check sees only what the bad queues
        // and the last queue cause.
        events();
        List<Object> tooLong = new ArrayList<>();
        // 1001 runs of 4000 characters, 4,004,000 in all; with one removed below, 1000 runs and
        // 4,000,000 characters are accepted.
        for (int i = 0; i < 1001; i++) {
            tooLong.add(run(repeat('a', 4000), i));
        }
        // In order: no runs, too many runs, too much text, one run over 4000 characters, blank
        // text, a 36-character language, a 201-character voice, a run without a piece, an empty
        // page, a 65-character page, and rates of 0.5 and NaN.
        List<Map<String, Object>> bad = Arrays.asList(
                args("runs", Collections.emptyList(), "page", "p2"),
                args("runs", runs(new int[16001]), "page", "p2"),
                args("runs", tooLong, "page", "p2"),
                args("runs", Collections.singletonList(run(repeat('a', 4001), 0)), "page", "p2"),
                args("runs", Collections.singletonList(run(" ", 0)), "page", "p2"),
                args("runs", Collections.singletonList(args("text", "a", "lang", repeat('e', 36), "piece", 0)), "page", "p2"),
                args("runs", Collections.singletonList(args("text", "a", "voice", repeat('v', 201), "piece", 0)), "page", "p2"),
                args("runs", Collections.singletonList(args("text", "a")), "page", "p2"),
                args("runs", runs(0), "page", ""),
                args("runs", runs(0), "page", repeat('p', 65)),
                args("runs", runs(0), "page", "p2", "rate", 0.5),
                args("runs", runs(0), "page", "p2", "rate", Double.NaN));
        for (Map<String, Object> args : bad) {
            assertEquals(String.valueOf(args.get("page")), "queue_invalid", call("queue", args).errorCode);
        }
        // No rejected queue sends an event or stops the queue of p1.
        assertEquals(Collections.emptyList(), events());
        assertEquals("p1", NurPlaybackService.ttsController.page);
        // At the limits the queue is accepted, and the old one stops.
        tooLong.remove(0);
        assertNull(call("queue", args("runs", tooLong, "page", repeat('p', 64), "rate", 2.0)).errorCode);
        // The old queue stops at piece 0; the new one starts at piece 1 because the run with piece
        // 0 was removed.
        assertEquals(Arrays.asList("stopped:0", "playing:1"), events());
    }

    @Test
    public void nextAndPreviousMoveByPieceGroup() throws Exception {
        // Pieces 0, 0, 1, 1, 2 form three groups. Next, next, previous, previous go 0 to 1 to 2 to
        // 1 to 0; the control for page "other" sends nothing; pause and play keep piece 0.
        call("queue", args("runs", runs(0, 0, 1, 1, 2), "page", "p1"));
        call("control", args("page", "p1", "action", "next"));
        call("control", args("page", "p1", "action", "next"));
        call("control", args("page", "p1", "action", "previous"));
        call("control", args("page", "p1", "action", "previous"));
        call("control", args("page", "other", "action", "next"));
        call("control", args("page", "p1", "action", "pause"));
        call("control", args("page", "p1", "action", "play"));
        assertEquals(Arrays.asList("playing:0", "playing:1", "playing:2", "playing:1", "playing:0",
                "paused:0", "playing:0"), events());
        // Going back to group 0 synthesizes its first run again.
        assertEquals("Run 0", shadowOf(engine()).getLastSynthesizeToFileText());
        // Past the last group the queue is done.
        call("control", args("page", "p1", "action", "next"));
        call("control", args("page", "p1", "action", "next"));
        call("control", args("page", "p1", "action", "next"));
        assertEquals(Arrays.asList("playing:1", "playing:2", "done:-1", "stopped:-1"), events());
    }

    @Test
    public void stopEndsOnlyItsOwnPage() throws Exception {
        call("queue", args("runs", runs(0, 1), "page", "p1"));
        String owner = NurPlaybackService.ttsController.ownerId;
        // Stopping another page answers null and leaves the queue of p1 playing, with no event.
        DartSide.Reply other = call("stop", args("page", "p2"));
        assertTrue(other.implemented);
        assertNull(other.value);
        assertEquals(Collections.singletonList("playing:0"), events());
        DartSide.Reply stop = call("stop", args("page", "p1"));
        assertTrue(stop.implemented);
        assertEquals(Collections.singletonList("stopped:0"), events());
        assertTrue(NurPlaybackService.releasedOwners.contains(owner));
        assertNull(NurPlaybackService.ttsController.player);
        // Nothing plays on afterwards.
        playFor(2);
        call("control", args("page", "p1", "action", "play"));
        assertEquals(Collections.emptyList(), events());
    }

    @Test
    public void queueThatCannotPlayReportsWhyAndStops() throws Exception {
        // No French voice exists, so the first run reports no_voice and the queue stops.
        call("queue", args("runs", Collections.singletonList(args("text", "Bonjour", "lang", "fr", "piece", 0)), "page", "p1"));
        assertEquals(Arrays.asList("no_voice:0", "stopped:0"), events());
        call("queue", args("runs", runs(0, 1), "page", "p1"));
        // A player error ends the queue with error and then stopped at the current piece.
        shadowOf(NurPlaybackService.ttsController.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(Arrays.asList("playing:0", "error:0", "stopped:0"), events());
        // Set before the queue, so the first synthesis fails; playing:0 is still reported before
        // error:0.
        shadowOf(engine()).simulateSynthesizeToFileResult(TextToSpeech.ERROR);
        call("queue", args("runs", runs(0, 1), "page", "p1"));
        assertEquals(Arrays.asList("playing:0", "error:0", "stopped:0"), events());
    }

    @Test
    public void engineThatFailsToStartReportsUnavailable() throws Exception {
        // Both calls are sent before the engine finishes starting, then its init is failed by
        // hand.
        AtomicReference<List<?>> voices = send("speech", "voices", null);
        send("speech", "queue", args("runs", runs(0), "page", "p1"));
        shadowOf(engine()).getOnInitListener().onInit(TextToSpeech.ERROR);
        // Runs the callbacks posted by the failed init, which answer both waiting callers.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(args("available", false, "voices", Collections.emptyList()), voices.get().get(0));
        assertEquals(Arrays.asList("unavailable:0", "stopped:0"), events());
        assertTrue(shadowOf(engine()).isShutdown());
    }

    @Test
    public void destroyTearsSpeechDownAndAnswersWhoWaits() throws Exception {
        // A speak in progress is cancelled.
        call("voices", null);
        AtomicReference<List<?>> speak = send("speech", "speak", args("text", "Hello", "page", "p"));
        TextToSpeech first = engine();
        controller.destroy();
        assertEquals(args("status", "cancelled"), speak.get().get(0));
        assertTrue(shadowOf(first).isShutdown());
        assertNull(NurPlaybackService.ttsController);
        assertFalse(messenger.handlers.containsKey("nurviewer/speech"));
        assertTrue(FlutterEngineCache.getInstance().cachedEngines.isEmpty());
        // Callers still waiting for the engine are answered false.
        open(null);
        AtomicReference<List<?>> voices = send("speech", "voices", null);
        AtomicReference<List<?>> waiting = send("speech", "speak", args("text", "Hello", "page", "p"));
        controller.destroy();
        assertEquals(args("available", false, "voices", Collections.emptyList()), voices.get().get(0));
        assertEquals(args("status", "unavailable"), waiting.get().get(0));
        // The new engine is shut down only once the pending work has run.
        DartSide.idle();
        assertTrue(shadowOf(engine()).isShutdown());
    }
}
