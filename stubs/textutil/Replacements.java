/** Kotlin stdlib stand-in: String.replace(old, new). */
package textutil;

import kotlin.text.StringsKt;

public final class Replacements {
    public static String replace(String s, String oldValue, String newValue) {
        return StringsKt.replace(s, oldValue, newValue, false);
    }
}
