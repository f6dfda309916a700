/** Kotlin stdlib stand-in: string extensions (take, trim, split, indexOf, isBlank). */
package textutil;

import java.util.List;

import kotlin.text.StringsKt;

public final class StringUtils extends text.StringUtils {
    public static String take(String s, int n) {
        return StringsKt.take(s, n);
    }

    public static CharSequence trim(CharSequence s) {
        return StringsKt.trim(s);
    }

    public static List split(CharSequence s, char[] delimiters) {
        return StringsKt.split(s, delimiters, false, 0);
    }

    /** indexOf$default(char, startIndex); a set mask bit (2 startIndex, 4 ignoreCase) means that default */
    public static int indexOf(CharSequence s, char c, int startIndex, int mask) {
        return StringsKt.indexOf(s, c, (mask & 2) != 0 ? 0 : startIndex, false);
    }
}
