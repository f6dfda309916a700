/** Kotlin stdlib stand-in: string extensions (padEnd, isBlank, contains). */
package text;

import kotlin.text.StringsKt;

public class StringUtils {
    public static String padEnd(String s, int length) {
        return StringsKt.padEnd(s, length, ' ');
    }

    public static boolean isBlank(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    public static boolean contains(CharSequence s, CharSequence other) {
        return StringsKt.contains(s, other, false);
    }
}
