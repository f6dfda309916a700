/** Kotlin stdlib stand-in: String.toLongOrNull. */
package text;

import kotlin.text.StringsKt;

public final class StringConversions {
    public static Long toLongOrNull(String s) {
        return StringsKt.toLongOrNull(s);
    }
}
