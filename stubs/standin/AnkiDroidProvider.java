/** AnkiDroid stand-in: its content provider com.ichi2.anki.flashcards (FlashCardsContract), over an SQLite collection. */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.Html;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The collection of a fresh AnkiDroid install: the deck "Default" and the stock note types. Tables
 * and columns carry the contract's names; decks, models, notes and notes_v2 are queried with the
 * caller's projection and selection, and notes?deckId=… takes mid / flds / tags rows as AnkiDroid
 * does (the field count must match the note type, the first field gives sfld and csum, each card
 * template gives a card in the deck). Every call needs the READ_WRITE_DATABASE permission.
 */
public final class AnkiDroidProvider extends ContentProvider {
    public static final String AUTHORITY = "com.ichi2.anki.flashcards";
    public static final String PERMISSION = "com.ichi2.anki.permission.READ_WRITE_DATABASE";

    public SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE decks (deck_id INTEGER PRIMARY KEY, deck_name TEXT NOT NULL UNIQUE,"
                + " deck_dyn INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE models (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, field_names TEXT NOT NULL,"
                + " num_cards INTEGER NOT NULL, type INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY, mid INTEGER NOT NULL, flds TEXT NOT NULL,"
                + " tags TEXT NOT NULL DEFAULT '', sfld TEXT NOT NULL, csum INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE cards (_id INTEGER PRIMARY KEY, nid INTEGER NOT NULL, ord INTEGER NOT NULL,"
                + " did INTEGER NOT NULL)");
        db.execSQL("INSERT INTO decks (deck_id, deck_name) VALUES (1, 'Default')");
        addModel("Basic", 1, 0, "Front", "Back");
        addModel("Basic (and reversed card)", 2, 0, "Front", "Back");
        addModel("Basic (optional reversed card)", 2, 0, "Front", "Back", "Add Reverse");
        addModel("Basic (type in the answer)", 1, 0, "Front", "Back");
        addModel("Cloze", 1, 1, "Text", "Back Extra");
        return true;
    }

    private void addModel(String name, int cards, int type, String... fields) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("field_names", String.join("\u001f", fields));
        values.put("num_cards", cards);
        values.put("type", type);
        db.insertOrThrow("models", null, values);
    }

    private void checkPermission() {
        if (getContext().checkCallingOrSelfPermission(PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: " + AUTHORITY + " requires " + PERMISSION);
        }
    }

    private static String table(Uri uri) {
        // Only these paths are served. AnkiDroid's provider also serves other paths of its
        // contract, such as cards, the review schedule and the selected deck, which throw here.
        switch (uri.getPath()) {
            case "/decks":
                return "decks";
            case "/models":
                return "models";
            case "/notes":
            case "/notes_v2":
                return "notes";
            default:
                throw new IllegalArgumentException("uri not supported: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        checkPermission();
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] rows) {
        checkPermission();
        if (!table(uri).equals("notes")) {
            throw new IllegalArgumentException("uri not supported: " + uri);
        }
        long deckId = Long.parseLong(uri.getQueryParameter("deckId"));
        db.beginTransaction();
        try {
            if (DatabaseUtils.queryNumEntries(db, "decks", "deck_id = ?", new String[]{String.valueOf(deckId)}) == 0) {
                throw new IllegalArgumentException("no deck " + deckId);
            }
            for (ContentValues row : rows) {
                long modelId = row.getAsLong("mid");
                String flds = row.getAsString("flds");
                Cursor model = db.rawQuery("SELECT field_names, num_cards FROM models WHERE _id = ?",
                        new String[]{String.valueOf(modelId)});
                int fields;
                int cards;
                try {
                    if (!model.moveToFirst()) {
                        throw new IllegalArgumentException("no note type " + modelId);
                    }
                    fields = model.getString(0).split("\u001f", -1).length;
                    cards = model.getInt(1);
                } finally {
                    model.close();
                }
                String[] values = flds.split("\u001f", -1);
                if (values.length != fields) {
                    throw new IllegalArgumentException("the note type has " + fields + " fields");
                }
                // sfld always comes from the first field here, while Anki takes the field that the
                // note type names as its sort field.
                String sfld = stripHtml(values[0]);
                ContentValues note = new ContentValues();
                note.put("mid", modelId);
                note.put("flds", flds);
                note.put("tags", row.containsKey("tags") ? row.getAsString("tags") : "");
                note.put("sfld", sfld);
                note.put("csum", checksum(sfld));
                long noteId = db.insertOrThrow("notes", null, note);
                // Each note gets exactly num_cards cards, unlike Anki, which makes a card only for
                // a template whose front comes out non-empty. For example, a Cloze note with
                // deletions c1 and c2 gets one card here but two in Anki, and an empty Add Reverse
                // field still gets a reverse card here.
                for (int ord = 0; ord < cards; ord++) {
                    ContentValues card = new ContentValues();
                    card.put("nid", noteId);
                    card.put("ord", ord);
                    card.put("did", deckId);
                    db.insertOrThrow("cards", null, card);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return rows.length;
    }

    private static String stripHtml(String field) {
        return Html.fromHtml(field, Html.FROM_HTML_MODE_LEGACY).toString();
    }

    /** Anki's field checksum: the first 8 hex digits of the SHA-1 of the stripped first field. */
    private static long checksum(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            return Long.parseLong(String.format("%02x%02x%02x%02x", hash[0], hash[1], hash[2], hash[3]), 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert is refused here, unlike AnkiDroid, which inserts single notes, note types and
        // decks through it.
        throw new UnsupportedOperationException();
    }

    @Override
    public void shutdown() {
        db.close();
    }

    @Override
    public String getType(Uri uri) {
        // This always returns null, unlike AnkiDroid, which returns the MIME types of its
        // contract.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
