package provider;

import android.net.Uri;

/** Content URIs of the AnkiDroid provider, e.g. of("decks") is content://com.ichi2.anki.flashcards/decks. */
public final class AnkiUris {
    public static final Uri AUTHORITY = Uri.parse("content://com.ichi2.anki.flashcards");

    public static Uri of(String path) {
        return Uri.withAppendedPath(AUTHORITY, path);
    }
}
