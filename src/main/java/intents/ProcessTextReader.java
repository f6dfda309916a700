package intents;

import android.content.Intent;

import app.bridge.TextSanitizer;

/** Reads the selected text of a PROCESS_TEXT intent; null when it is missing or not usable. */
public final class ProcessTextReader {
    public static String readText(Intent intent) {
        CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
        return TextSanitizer.sanitize(text != null ? text.toString() : null);
    }
}
