/*
 * Validates and normalises a short text value. Null, text over 4096 chars, control characters
 * other than tab, LF and CR, or an unpaired surrogate give null. Otherwise whitespace and
 * separator runs become single spaces, the ends are trimmed, and only 1 to 256 chars are kept.
 */
package app.bridge;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class TextSanitizer {
    public static final Regex whitespace = new Regex("[\\s\\p{Z}\\uFEFF]+");

    public static String sanitize(String s) {
        if (s != null && s.length() <= 4096) {
            // Reject control characters (except tab and line breaks) and broken surrogate pairs
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (Character.isISOControl(c) && c != '\t' && c != '\n' && c != '\r') {
                    return null;
                }
                if (Character.isHighSurrogate(c)) {
                    i++;
                    if (i >= s.length() || !Character.isLowSurrogate(s.charAt(i))) {
                        return null;
                    }
                } else if (Character.isLowSurrogate(c)) {
                    return null;
                }
            }
            // For example "a\t\n b" becomes "a b", and U+FEFF counts as whitespace.
            String collapsed = whitespace.toPattern().matcher(s).replaceAll(" ");
            String result = StringsKt.trim(collapsed, ' ');
            if (result.length() > 0 && result.length() <= 256) {
                return result;
            }
            return null;
        }
        return null;
    }
}
