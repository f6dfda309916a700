package com.ixvora.nurviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import com.ixvora.nurviewer.start.DartSide;
import com.ixvora.nurviewer.start.StandIns;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import plugin.util.a2_2;

/** The "nurviewer/speech" channel: voices, speak, queue, stop and control, as Dart drives them. */
@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
    private DartSide dart;
    private ActivityController<MainActivity> activity;
    private a2_2 messenger;

    @Before
    public void start() {
        resetPlayback();
        StandIns.install();
        dart = new DartSide();
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        messenger = (a2_2) activity.get().P.engine.b_2.u;
    }

    @After
    public void end() {
        resetPlayback();
    }

    /** Process-wide playback state a test leaves behind (one process runs all tests). */
    static void resetPlayback() {
        NurPlaybackService.instance = null;
        NurPlaybackService.ttsController = null;
        NurPlaybackService.controlChannel = null;
        NurPlaybackService.isRunning = false;
        NurPlaybackService.releasedOwners.clear();
        m6.i_2.a().a.clear();
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static Map<String, Object> run(String text, int piece) {
        return map("text", text, "lang", "en-US", "voice", "", "piece", piece);
    }

    static List<Object> runs(int... pieces) {
        List<Object> runs = new ArrayList<>();
        for (int i = 0; i < pieces.length; i++) {
            runs.add(run("Run " + i, pieces[i]));
        }
        return runs;
    }

    private DartSide.Reply call(String method, Map<String, Object> args) throws InterruptedException {
        return dart.call(messenger, "nurviewer/speech", method, args, 5000);
    }

    /** Sends a call without running the looper; the reply lands in the returned holder. */
    private AtomicReference<Object> send(String method, Map<String, Object> args) {
        AtomicReference<Object> reply = new AtomicReference<>();
        messenger.dispatch("nurviewer/speech", new v6.k_2(method, args), reply::set);
        return reply;
    }

    private static Object value(AtomicReference<Object> reply) {
        return ((List<?>) reply.get()).get(0);
    }

    /** The queue events sent to Dart since the last call, as "status:piece". */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        synchronized (dart.received) {
            for (DartSide.Call call : dart.received) {
                if (call.method.equals("queueEvent")) {
                    Map<?, ?> args = (Map<?, ?>) call.arguments;
                    events.add(args.get("status") + ":" + args.get("piece"));
                }
            }
            dart.received.clear();
        }
        return events;
    }

    /** Lets the synthesized file play to its end (the stand-in player's clips last one second). */
    private static void playFor(int seconds) {
        for (int i = 0; i < seconds; i++) {
            DartSide.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        DartSide.idle();
    }

    private static TextToSpeech engine() {
        return ShadowTextToSpeech.getLastTextToSpeechInstance();
    }

    @Test
    public void voicesListsOnlyOfflineInstalledVoices() throws Exception {
        ShadowTextToSpeech.addVoice(new Voice("en-us-x-network", Locale.US, Voice.QUALITY_HIGH,
                Voice.LATENCY_NORMAL, true, Collections.emptySet()));
        ShadowTextToSpeech.addVoice(new Voice("de-de-x-local", Locale.GERMANY, Voice.QUALITY_HIGH,
                Voice.LATENCY_NORMAL, false, Collections.singleton("notInstalled")));
        DartSide.Reply reply = call("voices", null);
        assertEquals(map("available", true, "voices", Collections.singletonList(
                map("name", "en-us-x-local", "lang", "en-US", "localService", true))), reply.value);
    }

    @Test
    public void speakSpeaksWithAVoiceOfTheLanguageAndAnswersDone() throws Exception {
        DartSide.Reply reply = call("speak", map("text", "Hello there", "lang", "en-GB", "page", "p", "rate", 1.5));
        assertEquals(map("status", "done"), reply.value);
        assertEquals("Hello there", shadowOf(engine()).getLastSpokenText());
        assertEquals("en-us-x-local", shadowOf(engine()).getCurrentVoice().getName());
    }

    @Test
    public void speakAnswersInvalidNoVoiceAndCancelledAndIsCutOff() throws Exception {
        assertEquals(map("status", "invalid"), call("speak", map("text", "  ", "page", "p")).value);
        assertEquals(map("status", "invalid"), call("speak", map("text", "Hi", "rate", 2.5)).value);
        assertEquals(map("status", "invalid"), call("speak", map("text", "Hi", "page", repeat('p', 65))).value);
        assertEquals(map("status", "no_voice"), call("speak", map("text", "Bonjour", "lang", "fr")).value);
        // Stopping the page while it speaks cancels it; stop itself answers null.
        AtomicReference<Object> speak = send("speak", map("text", "Hello", "page", "p"));
        AtomicReference<Object> stop = send("stop", map("page", "p"));
        DartSide.idle();
        assertEquals(map("status", "cancelled"), value(speak));
        assertEquals(Collections.singletonList(null), stop.get());
        assertTrue(shadowOf(engine()).isStopped());
        // So does a queue started meanwhile.
        speak = send("speak", map("text", "Hello", "page", "p"));
        send("queue", map("runs", runs(0), "page", "p1"));
        assertEquals(map("status", "cancelled"), value(speak));
        assertTrue(shadowOf(engine()).isStopped());
    }

    @Test
    public void queuePlaysEachRunThenReportsDoneAndReleasesTheOwner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DartSide.Reply reply = call("queue", map("runs", Arrays.asList(run("One", 0), run("Two", 1)),
                "page", "p1", "plan", 7, "title", "Book", "rate", 1.25));
        assertTrue(reply.implemented);
        assertNull(reply.errorCode);
        Intent service = shadowOf(app).getNextStartedService();
        String owner = service.getStringExtra("owner");
        assertTrue(owner, owner.startsWith("tts:p1:"));
        assertEquals("Book", service.getStringExtra("title"));
        assertTrue(service.getBooleanExtra("claim", false));
        assertEquals("One", shadowOf(engine()).getLastSynthesizeToFileText());
        Map<?, ?> first = (Map<?, ?>) dart.await("queueEvent", 1000).arguments;
        assertEquals(map("page", "p1", "plan", 7, "status", "playing", "piece", 0), first);
        assertTrue(NurPlaybackService.ttsController.player.isPlaying());
        playFor(3);
        assertEquals("Two", shadowOf(engine()).getLastSynthesizeToFileText());
        assertEquals(Arrays.asList("playing:0", "playing:1", "done:-1", "stopped:-1"), events());
        assertTrue(NurPlaybackService.releasedOwners.contains(owner));
        assertFalse(new java.io.File(shadowOf(engine()).getLastSynthesizeToFile().getPath()).exists());
    }

    @Test
    public void queueOutsideItsLimitsIsInvalidAndLeavesThePlayingQueue() throws Exception {
        call("queue", map("runs", runs(0), "page", "p1"));
        events();
        List<Object> tooLong = new ArrayList<>();
        for (int i = 0; i < 1001; i++) {
            tooLong.add(run(repeat('a', 4000), i));
        }
        List<Map<String, Object>> bad = Arrays.asList(
                map("runs", Collections.emptyList(), "page", "p2"),
                map("runs", runs(new int[16001]), "page", "p2"),
                map("runs", tooLong, "page", "p2"),
                map("runs", Collections.singletonList(run(repeat('a', 4001), 0)), "page", "p2"),
                map("runs", Collections.singletonList(run(" ", 0)), "page", "p2"),
                map("runs", Collections.singletonList(map("text", "a", "lang", repeat('e', 36), "piece", 0)), "page", "p2"),
                map("runs", Collections.singletonList(map("text", "a", "voice", repeat('v', 201), "piece", 0)), "page", "p2"),
                map("runs", Collections.singletonList(map("text", "a")), "page", "p2"),
                map("runs", runs(0), "page", ""),
                map("runs", runs(0), "page", repeat('p', 65)),
                map("runs", runs(0), "page", "p2", "rate", 0.5),
                map("runs", runs(0), "page", "p2", "rate", Double.NaN));
        for (Map<String, Object> args : bad) {
            assertEquals(String.valueOf(args.get("page")), "queue_invalid", call("queue", args).errorCode);
        }
        assertEquals(Collections.emptyList(), events());
        assertEquals("p1", NurPlaybackService.ttsController.page);
        // At the limits the queue is accepted, and the old one stops.
        tooLong.remove(0);
        assertNull(call("queue", map("runs", tooLong, "page", repeat('p', 64), "rate", 2.0)).errorCode);
        assertEquals(Arrays.asList("stopped:0", "playing:1"), events());
    }

    @Test
    public void nextAndPreviousMoveByPieceGroup() throws Exception {
        call("queue", map("runs", runs(0, 0, 1, 1, 2), "page", "p1"));
        call("control", map("page", "p1", "action", "next"));
        call("control", map("page", "p1", "action", "next"));
        call("control", map("page", "p1", "action", "previous"));
        call("control", map("page", "p1", "action", "previous"));
        call("control", map("page", "other", "action", "next"));
        call("control", map("page", "p1", "action", "pause"));
        call("control", map("page", "p1", "action", "play"));
        assertEquals(Arrays.asList("playing:0", "playing:1", "playing:2", "playing:1", "playing:0",
                "paused:0", "playing:0"), events());
        assertEquals("Run 0", shadowOf(engine()).getLastSynthesizeToFileText());
        // Past the last group the queue is done.
        call("control", map("page", "p1", "action", "next"));
        call("control", map("page", "p1", "action", "next"));
        call("control", map("page", "p1", "action", "next"));
        assertEquals(Arrays.asList("playing:1", "playing:2", "done:-1", "stopped:-1"), events());
    }

    @Test
    public void stopEndsOnlyItsOwnPage() throws Exception {
        call("queue", map("runs", runs(0, 1), "page", "p1"));
        String owner = NurPlaybackService.ttsController.sourceId;
        DartSide.Reply other = call("stop", map("page", "p2"));
        assertTrue(other.implemented);
        assertNull(other.value);
        assertEquals(Collections.singletonList("playing:0"), events());
        DartSide.Reply stop = call("stop", map("page", "p1"));
        assertTrue(stop.implemented);
        assertEquals(Collections.singletonList("stopped:0"), events());
        assertTrue(NurPlaybackService.releasedOwners.contains(owner));
        assertNull(NurPlaybackService.ttsController.player);
        // Nothing plays on afterwards.
        playFor(2);
        call("control", map("page", "p1", "action", "play"));
        assertEquals(Collections.emptyList(), events());
    }

    @Test
    public void queueThatCannotPlayReportsWhyAndStops() throws Exception {
        call("queue", map("runs", Collections.singletonList(map("text", "Bonjour", "lang", "fr", "piece", 0)), "page", "p1"));
        assertEquals(Arrays.asList("no_voice:0", "stopped:0"), events());
        call("queue", map("runs", runs(0, 1), "page", "p1"));
        shadowOf(NurPlaybackService.ttsController.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(Arrays.asList("playing:0", "error:0", "stopped:0"), events());
        shadowOf(engine()).simulateSynthesizeToFileResult(TextToSpeech.ERROR);
        call("queue", map("runs", runs(0, 1), "page", "p1"));
        assertEquals(Arrays.asList("playing:0", "error:0", "stopped:0"), events());
    }

    @Test
    public void engineThatFailsToStartReportsUnavailable() throws Exception {
        AtomicReference<Object> voices = send("voices", null);
        send("queue", map("runs", runs(0), "page", "p1"));
        shadowOf(engine()).getOnInitListener().onInit(TextToSpeech.ERROR);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(map("available", false, "voices", Collections.emptyList()), value(voices));
        assertEquals(Arrays.asList("unavailable:0", "stopped:0"), events());
        assertTrue(shadowOf(engine()).isShutdown());
    }

    @Test
    public void destroyTearsSpeechDownAndAnswersWhoWaits() throws Exception {
        // A speak in progress is cancelled.
        call("voices", null);
        AtomicReference<Object> speak = send("speak", map("text", "Hello", "page", "p"));
        TextToSpeech first = engine();
        activity.destroy();
        assertEquals(map("status", "cancelled"), value(speak));
        assertTrue(shadowOf(first).isShutdown());
        assertNull(NurPlaybackService.ttsController);
        assertFalse(messenger.handlers.containsKey("nurviewer/speech"));
        assertTrue(m6.i_2.a().a.isEmpty());
        // Callers still waiting for the engine are answered false.
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        messenger = (a2_2) activity.get().P.engine.b_2.u;
        AtomicReference<Object> voices = send("voices", null);
        AtomicReference<Object> waiting = send("speak", map("text", "Hello", "page", "p"));
        activity.destroy();
        assertEquals(map("available", false, "voices", Collections.emptyList()), value(voices));
        assertEquals(map("status", "unavailable"), value(waiting));
        DartSide.idle();
        assertTrue(shadowOf(engine()).isShutdown());
    }

    static String repeat(char c, int count) {
        char[] chars = new char[count];
        Arrays.fill(chars, c);
        return new String(chars);
    }
}
