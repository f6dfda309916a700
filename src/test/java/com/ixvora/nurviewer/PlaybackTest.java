/*
 * Exercises NurPlaybackService through the app's channels and checks its foreground notification
 * and buttons, media-session state and metadata, audio focus, wake lock, and which owner holds it:
 * the read-aloud queue or a Dart player. Each test calls into the app, plays user or system input
 * through press, media, broadcasts or focus listeners, then reads what went to Dart with toDart().
 * The helpers read the service through its static instance, so svc() is null once the service has
 * stopped, and notification() and state() then cannot be used.
 */
package com.ixvora.nurviewer;

import static com.ixvora.nurviewer.SpeechTest.runs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.PlaybackState;

import com.ixvora.nurviewer.start.DartSide;
import com.ixvora.nurviewer.start.StandIns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

import io.flutter.embedding.engine.dart.DartMessenger;

/** NurPlaybackService: its notification, media session, audio focus and owner hand-over. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest extends AppHarness {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        // Runs before each test, so every test begins from the harness's start with no arguments.
        start(null);
    }

    /** The running service (Android creates it at the app's first start and destroys it once it stops). */
    private static NurPlaybackService svc() {
        // Null when no service runs; the tests assert this to prove that a stop or release ended
        // the service.
        return NurPlaybackService.instance;
    }

    private Notification notification() {
        // The notification last passed to startForeground, so it reflects the latest update even
        // after the service changes its buttons.
        return shadowOf(svc()).getLastForegroundNotification();
    }

    private List<String> buttons() {
        List<String> titles = new ArrayList<>();
        // Assumes the notification has actions; every notification these tests inspect shows four
        // buttons.
        for (Notification.Action action : notification().actions) {
            titles.add(action.title.toString());
        }
        return titles;
    }

    /** The user presses a button of the notification, or swipes it away. */
    private static void press(String button) throws Exception {
        StandIns.notification(button);
        // Runs the queued work so that the press's effects, including calls to Dart, have happened
        // before the test asserts.
        DartSide.idle();
    }

    /** A media controller (headset, lock screen) commands the session. */
    private static void media(String command, long... position) {
        // Position is empty for plain commands and one value for seekTo, as in media("seekTo",
        // 1234).
        StandIns.media(command, position);
        DartSide.idle();
    }

    private PlaybackState state() {
        // Reads the framework PlaybackState held inside the compat session.
        return svc().sessionCompat.mImpl.mPlaybackState.mStateFwk;
    }

    /** What the app sent to Dart since the last look, as "method arguments" (queue events: their status). */
    private List<String> toDart() {
        List<String> calls = new ArrayList<>();
        // Drains the calls since the last look, so a bare toDart() call discards what came before.
        for (DartSide.Call call : taken()) {
            // Queue events carry a map, so only its status is kept: "queueEvent paused"; other
            // calls print their arguments, as in "control {owner=audio:1, action=stop,
            // position=0}".
            calls.add(call.method + " " + (call.method.equals("queueEvent")
                    ? ((Map<?, ?>) call.arguments).get("status") : call.arguments));
        }
        return calls;
    }

    private static boolean ongoing(Notification notification) {
        // Set while playing and cleared on pause, which lets the user swipe a paused notification
        // away.
        return (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0;
    }

    @Test
    public void readAloudShowsTheNotificationWhoseButtonsDriveTheQueue() throws Exception {
        call("speech", "queue", args("runs", runs(0, 1, 2), "page", "p1", "title", "Book"));
        // Read-aloud takes the service under the speech controller's owner id, with no claim
        // needed.
        String owner = NurPlaybackService.ttsController.ownerId;
        assertEquals(owner, svc().owner);
        Notification shown = notification();
        assertEquals("Book", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Reading aloud", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Arrays.asList("Previous", "Pause", "Next", "Stop"), buttons());
        assertTrue(ongoing(shown));
        assertEquals(PlaybackState.STATE_PLAYING, state().getState());
        // The session's advertised actions must equal exactly this combined mask.
        assertEquals(48 | 519, state().getActions());
        assertTrue(svc().wakeLock.isHeld());
        assertTrue(svc().hasAudioFocus);
        // Clears earlier calls so that the next assertion sees only the buttons' effects.
        toDart();
        press("Next");
        press("Pause");
        assertEquals(Arrays.asList("queueEvent playing", "queueEvent paused"), toDart());
        assertEquals(Arrays.asList("Previous", "Play", "Next", "Stop"), buttons());
        assertFalse(ongoing(notification()));
        assertFalse(svc().wakeLock.isHeld());
        // Pausing abandons the very focus request the service made.
        assertSame(svc().focusRequest, shadowOf(app.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusRequest());
        press("Play");
        // Media commands drive the same queue as the buttons: skipToPrevious plays again.
        media("skipToPrevious");
        media("pause");
        assertEquals(Arrays.asList("queueEvent playing", "queueEvent playing", "queueEvent paused"), toDart());
        // A swipe stops the queue, ends the service and marks the owner released.
        press("swipe");
        assertEquals(Arrays.asList("queueEvent stopped"), toDart());
        assertNull(svc());
        assertTrue(NurPlaybackService.releasedOwners.contains(owner));
    }

    @Test
    public void dartPlayerShowsTheNotificationAndGetsTheControls() throws Exception {
        // claim lets this owner take the service; rate becomes the session's playback speed.
        call("background_media", "update", args("owner", "audio:1", "title", "Song", "playing", true,
                "position", 5000, "duration", 60000L, "claim", true, "rate", 1.5));
        assertEquals("audio:1", svc().owner);
        assertEquals("NurViewer", notification().extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Arrays.asList("Rewind", "Pause", "Forward", "Stop"), buttons());
        MediaMetadata metadata = svc().sessionCompat.mImpl.mMetadata.mMetadataFwk;
        assertEquals("Song", metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
        assertEquals(60000L, metadata.getLong(MediaMetadata.METADATA_KEY_DURATION));
        assertEquals(5000L, state().getPosition());
        assertEquals(1.5f, state().getPlaybackSpeed(), 0f);
        assertEquals(328 | 519, state().getActions());
        // Forward maps to next, seekTo to seek with its position, rewind to previous; commands
        // without a position send 0.
        press("Forward");
        media("seekTo", 1234);
        media("rewind");
        media("pause");
        assertEquals(Arrays.asList(
                "control {owner=audio:1, action=next, position=0}",
                "control {owner=audio:1, action=seek, position=1234}",
                "control {owner=audio:1, action=previous, position=0}",
                "control {owner=audio:1, action=pause, position=0}"), toDart());
        // The current owner needs no claim to update; playing false gives a paused state with
        // speed 0.
        call("background_media", "update", args("owner", "audio:1", "title", "Song", "playing", false));
        assertEquals(PlaybackState.STATE_PAUSED, state().getState());
        assertEquals(0f, state().getPlaybackSpeed(), 0f);
        press("Stop");
        assertEquals(Arrays.asList("control {owner=audio:1, action=stop, position=0}"), toDart());
        assertNull(svc());
        // Stopping from the notification does not add a Dart owner to releasedOwners.
        assertFalse(NurPlaybackService.releasedOwners.contains("audio:1"));
    }

    @Test
    public void anotherOwnerNeedsAClaimAndReleasedOwnersNeverComeBack() throws Exception {
        call("background_media", "update", args("owner", "audio:1", "title", "A", "playing", true, "claim", true));
        // Without claim a second owner is ignored while another plays.
        call("background_media", "update", args("owner", "audio:2", "title", "B", "playing", true));
        assertEquals("audio:1", svc().owner);
        assertEquals("A", notification().extras.getString(Notification.EXTRA_TITLE));
        call("background_media", "update", args("owner", "audio:2", "title", "B", "playing", true, "claim", true));
        assertEquals("audio:2", svc().owner);
        // The displaced owner is told to release.
        assertEquals(Arrays.asList("control {owner=audio:1, action=release}"), toDart());
        // Releasing an owner that no longer plays leaves the service alone.
        NurPlaybackService running = svc();
        call("background_media", "release", args("owner", "audio:1"));
        assertSame(running, svc());
        call("background_media", "release", args("owner", "audio:2"));
        assertNull(svc());
        // Once released, an owner cannot take the service again, even with a claim.
        call("background_media", "update", args("owner", "audio:2", "title", "B", "playing", true, "claim", true));
        assertNull(svc());
        // A start the released owner sent before its release is ignored, and ends an idle service.
        Intent stale = new Intent(app, NurPlaybackService.class).putExtra("owner", "audio:2").putExtra("claim", true);
        call("background_media", "update", args("owner", "audio:3", "title", "C", "playing", true, "claim", true));
        // Ignored while another owner plays.
        app.startService(stale);
        DartSide.idle();
        assertEquals("audio:3", svc().owner);
        call("background_media", "release", args("owner", "audio:3"));
        // With no owner playing, the stale start ends the service instead.
        app.startService(stale);
        DartSide.idle();
        assertNull(svc());
    }

    @Test
    public void readAloudAndDartPlayersTakeOverFromEachOther() throws Exception {
        call("speech", "queue", args("runs", runs(0, 1), "page", "p1"));
        String reader = svc().owner;
        toDart();
        // A claiming Dart player stops the read-aloud queue and marks its owner released.
        call("background_media", "update", args("owner", "audio:1", "title", "Song", "playing", true, "claim", true));
        assertEquals("audio:1", svc().owner);
        assertEquals(Arrays.asList("queueEvent stopped"), toDart());
        assertTrue(NurPlaybackService.releasedOwners.contains(reader));
        press("Pause");
        assertEquals(Arrays.asList("control {owner=audio:1, action=pause, position=0}"), toDart());
        // A new queue takes over without a claim, under a fresh owner id for page p2, and the Dart
        // player gets a release.
        call("speech", "queue", args("runs", runs(0, 1), "page", "p2"));
        assertTrue(svc().owner.startsWith("tts:p2:"));
        assertEquals(Arrays.asList("queueEvent playing", "control {owner=audio:1, action=release}"), toDart());
        // Buttons now drive the new queue rather than the player.
        press("Pause");
        assertEquals(Arrays.asList("queueEvent paused"), toDart());
    }

    @Test
    public void pausesWhenFocusIsDeniedOrLostOrAudioBecomesNoisy() throws Exception {
        ShadowAudioManager audio = shadowOf(app.getSystemService(AudioManager.class));
        // Focus is denied for the next request only.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        Map<String, Object> playing = args("owner", "audio:1", "title", "Song", "playing", true, "claim", true);
        call("background_media", "update", playing);
        assertFalse(svc().hasAudioFocus);
        // Without focus no wake lock is created, and a pause is sent to the player.
        assertNull(svc().wakeLock);
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        call("background_media", "update", playing);
        assertTrue(svc().wakeLock.isHeld());
        // A transient loss also pauses the player.
        audio.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(svc().hasAudioFocus);
        // Regaining focus sends no play, so the three pauses come from denial, loss and the noisy
        // broadcast.
        audio.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        DartSide.idle();
        String pause = "control {owner=audio:1, action=pause, position=0}";
        assertEquals(Arrays.asList(pause, pause, pause), toDart());
    }

    @Test
    public void closingTheAppKeepsSpeechWhileTheServicePlays() throws Exception {
        call("speech", "queue", args("runs", runs(0, 1), "page", "p1"));
        app.bridge.TtsPlaybackController reader = NurPlaybackService.ttsController;
        // Closing the activity leaves the speech controller unreleased while the service plays.
        controller.pause().stop().destroy();
        assertFalse(reader.released);
        assertSame(reader, NurPlaybackService.ttsController);
        DartMessenger before = messenger;
        open(null);
        // Reopening reuses the same messenger, so calls from Dart still reach the kept controller.
        assertSame(before, messenger);
        toDart();
        call("speech", "control", args("page", "p1", "action", "pause"));
        assertEquals(Arrays.asList("queueEvent paused"), toDart());
        assertFalse(ongoing(notification()));
    }
}
