/** Kotlin stdlib stand-in: String.startsWith(prefix, ignoreCase). */
package g8;

import kotlin.text.StringsKt;

public final class n_2 {
    public static boolean w(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }
}
