/** Kotlin stdlib stand-in: String.startsWith and String.replace. */
package app.text;

import kotlin.text.StringsKt;

public final class Strings extends text.StringMatching {
    public static String replaceAll(String s, String oldValue, String newValue) {
        return StringsKt.replace(s, oldValue, newValue, false);
    }
}
