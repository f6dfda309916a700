/** Kotlin stdlib stand-in: String.startsWith(prefix, ignoreCase). */
package text;

import kotlin.text.StringsKt;

public class StringMatching {
    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }
}
