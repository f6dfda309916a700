/*
 * Drives the "ankidroid" channel the way Dart would, through AppHarness, against the flashcard
 * provider that start installs in a fresh process. Tests seed the provider's database directly
 * through anki.db with decks, note types and notes, then read back what "add" wrote with notes().
 * The permission dialog is played through Robolectric shadows: the request is checked, the grant
 * is set or withheld, and the dialog's result is delivered to the activity. Each test begins from
 * a new process, so no provider rows or permission state carry over from one test to another.
 */
package com.ixvora.nurviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.ixvora.nurviewer.start.DartSide;
import com.ixvora.nurviewer.start.StandIns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.AnkiDroidProvider;

/** The AnkiDroid transfer on "nurviewer/ankidroid" (prepare, add), against the AnkiDroid stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnkiDroidTest extends AppHarness {
    /**
     * The single permission the app requests before it reads or writes the provider.
     */
    private static final String PERMISSION = AnkiDroidProvider.PERMISSION;

    /**
     * Replaced on every start, because StandIns.install builds a new provider for each process.
     */
    private AnkiDroidProvider anki;

    @Before
    public void start() {
        // Must run before anki is read, since the provider only exists once start has installed
        // it.
        start(null);
        anki = StandIns.ankiDroid;
    }

    /** Sends "prepare", which may wait for the user's answer to the permission dialog. */
    private AtomicReference<List<?>> sendPrepare() {
        // send does not run the looper, so the call has not been handled yet when it returns.
        AtomicReference<List<?>> reply = send("ankidroid", "prepare", null);
        // One idle pass lets the app handle the call and open the permission dialog. The box may
        // still be empty while the app waits for the answer.
        DartSide.idle();
        return reply;
    }

    private Map<?, ?> call(String method, Object arguments) throws InterruptedException {
        // Every reply on this channel in these tests is a map that carries at least a "status"
        // key.
        return (Map<?, ?>) call("ankidroid", method, arguments).value;
    }

    private Map<?, ?> add(Object deckId, Object modelId, List<?> cards) throws InterruptedException {
        // The ids are passed through untouched, so tests can send Long, Integer or String and
        // check how each is taken.
        return call("add", args("deckId", deckId, "modelId", modelId, "cards", cards));
    }

    private static Map<String, Object> card(String key, String front, String back) {
        return args("key", key, "front", front, "back", back);
    }

    private static Map<String, Object> entry(long id, String name, String... fields) {
        Map<String, Object> entry = args("id", id, "name", name);
        // Deck entries have no "fields" key at all, which is why an empty list is left out rather
        // than stored.
        if (fields.length > 0) {
            entry.put("fields", Arrays.asList(fields));
        }
        return entry;
    }

    private static Map<String, Object> outcome(int total, int added, int skipped, String status) {
        return args("total", total, "added", added, "skipped", skipped, "status", status);
    }

    /** The user answers the system's permission dialog, which hands the answer back as on a device. */
    private void answerPermission(boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request must carry the app's own request code and name only the one permission.
        assertEquals(50106, request.requestCode);
        assertEquals(Arrays.asList(PERMISSION), Arrays.asList(request.requestedPermissions));
        if (granted) {
            // The grant is set before the result is delivered, so a permission check made on
            // receiving the answer sees it held.
            shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        }
        Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The name and result arrays run in parallel: one grant code for the single requested
        // permission.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
    }

    /** The user's own decks and notes in AnkiDroid (the collection of the stand-in). */
    private void userAddsDeck(long id, String name, int filtered) {
        ContentValues deck = new ContentValues();
        deck.put("deck_id", id);
        deck.put("deck_name", name);
        deck.put("deck_dyn", filtered);
        // insertOrThrow makes a test fail at once if it reuses a deck_id.
        anki.db.insertOrThrow("decks", null, deck);
    }

    private List<String> notes() {
        List<String> notes = new ArrayList<>();
        // One row per note, with the deck ids of all its cards joined by commas and ordered by
        // note id, which is the order of insertion.
        Cursor cursor = anki.db.rawQuery("SELECT n.mid, n.flds, n.tags, group_concat(c.did) FROM notes n"
                + " JOIN cards c ON c.nid = n._id GROUP BY n._id ORDER BY n._id", null);
        while (cursor.moveToNext()) {
            notes.add(cursor.getLong(0) + " " + cursor.getString(1).replace('\u001f', '|') + " " + cursor.getString(2)
                    + " " + cursor.getString(3));
        }
        cursor.close();
        return notes;
    }

    @Test
    public void prepareAsksForThePermissionThenListsRegularDecksAndTwoFieldNoteTypes() throws Exception {
        userAddsDeck(2, "Words", 0);
        // deck_dyn 1 marks a filtered deck. The reply lists Default (id 1) and Words (id 2) but
        // not id 3.
        userAddsDeck(3, "Filtered Deck 1", 1);

        AtomicReference<List<?>> prepare = sendPrepare();
        // Still unanswered, because the reply waits for the dialog.
        assertNull(prepare.get());
        // While prepare waits, any other call is answered "busy" at once rather than queued.
        assertEquals(Collections.singletonMap("status", "busy"), call("add", Collections.emptyMap()));
        answerPermission(false);
        // Element 0 of the reply envelope is the success value.
        assertEquals(Collections.singletonMap("status", "permissionDenied"), reply(prepare).get(0));

        // The permission was refused, so a second prepare opens the dialog again.
        prepare = sendPrepare();
        answerPermission(true);
        Map<?, ?> ready = (Map<?, ?>) reply(prepare).get(0);
        assertEquals("ready", ready.get("status"));
        assertEquals(Arrays.asList(entry(1, "Default"), entry(2, "Words")), ready.get("decks"));
        // Not "Basic (optional reversed card)" (three fields) nor "Cloze" (a cloze type).
        assertEquals(Arrays.asList(entry(1, "Basic", "Front", "Back"),
                entry(2, "Basic (and reversed card)", "Front", "Back"),
                entry(4, "Basic (type in the answer)", "Front", "Back")), ready.get("models"));

        // Taken back in the settings: add answers at once, without asking.
        shadowOf(activity.getApplication()).denyPermissions(PERMISSION);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Collections.singletonMap("status", "permissionDenied"),
                add(1L, 1L, Arrays.asList(card("dog", "dog", "Hund"))));
        // The same request object as before shows that add answered without opening a new dialog.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(0, notes().size());
    }

    @Test
    public void addWritesNewNotesAndSkipsTermsAlreadyThereOrEarlierInTheBatch() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        ContentValues existing = new ContentValues();
        existing.put("mid", 1L);
        existing.put("flds", "<b>café</b>\u001fcoffee");
        // The existing note goes in through the provider's notes URI for deck 1. Its front has
        // markup and a precomposed "é".
        anki.bulkInsert(Uri.parse("content://com.ichi2.anki.flashcards/notes?deckId=1"), new ContentValues[]{existing});

        List<Map<String, Object>> batch = Arrays.asList(
                card("a<b&c", "a&lt;b&amp;c", "less"),
                card("cafe\u0301", "cafe\u0301", "already there"),
                card("dog", "dog", "Hund"),
                card("dog", "dog", "again in the batch"),
                card("\uD83D\uDE00", "\uD83D\uDE00", "smile"));
        assertEquals(outcome(5, 3, 2, "ok"), add(1L, 1, batch));
        // Fronts are stored as sent, escaped, while the key holds the plain term. Each new note
        // has one card, in deck 1.
        assertEquals(Arrays.asList("1 <b>café</b>|coffee  1", "1 a&lt;b&amp;c|less NurViewer 1",
                "1 dog|Hund NurViewer 1", "1 \uD83D\uDE00|smile NurViewer 1"), notes());

        // Sent again, all are found in the collection; under another note type "dog" is new.
        assertEquals(outcome(5, 0, 5, "ok"), add(1, 1L, batch));
        // Duplicates are looked for only within the note type, so "dog" is new under model 2.
        assertEquals(outcome(1, 1, 0, "ok"), add(1L, 2L, Arrays.asList(card("dog", "dog", "Hund"))));
        // Model 2 gives this note two cards, both in deck 1, hence "1,1".
        assertEquals("2 dog|Hund NurViewer 1,1", notes().get(4));
    }

    @Test
    public void addRejectsABadBatchWholeBeforeWriting() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        Map<String, Object> good = card("dog", "dog", "Hund");
        // 257 characters; the test expects a term this long to be refused.
        String longTerm = repeat('t', 257);
        List<Object> tooMany = new ArrayList<>();
        List<Object> tooLong = new ArrayList<>();
        // tooMany ends up with 51 cards. In tooLong, only the first 16 carry a 16,000-character
        // back.
        for (int i = 0; i < 51; i++) {
            tooMany.add(card("w" + i, "w" + i, ""));
            tooLong.add(card("w" + i, "w" + i, i < 16 ? repeat('x', 16000) : ""));
        }
        // Apart from the first, empty, and string-id cases, each batch pairs a valid card with one
        // bad entry, so a rejection shows the whole batch is refused.
        List<List<?>> batches = Arrays.asList(
                tooMany,
                tooLong.subList(0, 16),
                Collections.emptyList(),
                Arrays.asList(good, "dog"),
                Arrays.asList(good, card(" ", " ", "blank")),
                Arrays.asList(good, card("cat ", "cat ", "padded")),
                Arrays.asList(good, card(longTerm, longTerm, "")),
                Arrays.asList(good, card("a<b", "a<b", "front not escaped")),
                Arrays.asList(good, card("cat", "cat", repeat('x', 16001))),
                Arrays.asList(good, card("cat", "cat", "two\nlines")),
                Arrays.asList(good, card("cat", "cat", "half \uD83D pair")));
        for (List<?> batch : batches) {
            Map<?, ?> reply = add(1L, 1L, batch);
            // The first 80 characters of the batch name the failing case in the assertion message.
            assertEquals(batch.toString().substring(0, Math.min(80, batch.toString().length())),
                    "invalidInput", reply.get("status"));
            assertTrue(reply.get("added") == null || reply.get("added").equals(0));
        }
        // A deck id sent as a String is refused as well.
        assertEquals("invalidInput", add("1", 1L, Arrays.asList(good)).get("status"));
        assertEquals(0, notes().size());
    }

    @Test
    public void addReportsSelectionChangedWhenTheDeckOrNoteTypeIsGone() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        userAddsDeck(2, "Words", 0);
        List<Map<String, Object>> cards = Arrays.asList(card("dog", "dog", "Hund"));
        anki.db.delete("decks", "deck_id = ?", new String[]{"2"});
        // The deck is deleted after the user chose it. The reply still counts the card in total
        // but adds nothing.
        assertEquals(outcome(1, 0, 0, "selectionChanged"), add(2L, 1L, cards));
        ContentValues threeFields = new ContentValues();
        threeFields.put("field_names", "Front\u001fBack\u001fNote");
        // Giving model 1 a third field makes it no longer a two-field type, so it counts as gone.
        anki.db.update("models", threeFields, "_id = ?", new String[]{"1"});
        assertEquals(outcome(1, 0, 0, "selectionChanged"), add(1L, 1L, cards));
        assertEquals(0, notes().size());
    }

    @Test
    public void theAnkiDroidAppMustBeThereInASpecTwoVersionWithAFairCollection() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        // One transaction keeps 5,000 inserts fast. With Default there are 5,001 decks, which the
        // test expects to be too many.
        anki.db.beginTransaction();
        for (int i = 2; i <= 5001; i++) {
            userAddsDeck(i, "Deck " + i, 0);
        }
        anki.db.setTransactionSuccessful();
        anki.db.endTransaction();
        assertEquals(Collections.singletonMap("status", "catalogTooLarge"), call("prepare", null));

        // The provider's spec metadata is set to 1, which makes prepare answer "updateRequired".
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.ichi2.anki")
                .providers[0].metaData.putInt("com.ichi2.anki.provider.spec", 1);
        assertEquals(Collections.singletonMap("status", "updateRequired"), call("prepare", null));
        // With the provider's package removed, even add answers "notInstalled".
        shadowOf(activity.getPackageManager()).removePackage("com.ichi2.anki");
        assertEquals(Collections.singletonMap("status", "notInstalled"),
                add(1L, 1L, Arrays.asList(card("dog", "dog", "Hund"))));
        // The permission was granted at the start of the test, so none of these calls opened a
        // dialog.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void leavingTheActivityCancelsThePendingRequest() throws Exception {
        AtomicReference<List<?>> prepare = sendPrepare();
        // prepare is now waiting on the dialog.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // Once the activity is finishing, new calls answer "cancelled" instead of "busy".
        activity.finish();
        assertEquals(Collections.singletonMap("status", "cancelled"), call("add", Collections.emptyMap()));
        controller.pause().stop().destroy();
        // Destroying the activity answers the waiting prepare with "cancelled".
        assertEquals(Collections.singletonMap("status", "cancelled"), reply(prepare).get(0));

        // The next activity is not kept busy by the one that went away.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        // A new activity in the same process, with the same provider and Dart side.
        open(null);
        // "ready" shows that the busy state of the destroyed activity did not carry over.
        assertEquals("ready", call("prepare", null).get("status"));
    }
}
