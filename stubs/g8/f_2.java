/** Kotlin stdlib stand-in: string extensions (StringsKt). */
package g8;

import kotlin.text.StringsKt;

public final class f_2 {
    /** isBlank */
    public static boolean C(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    /** take */
    public static String L(String s, int n) {
        return StringsKt.take(s, n);
    }

    /** substringAfterLast(delimiter, missingDelimiterValue) */
    public static String K(String s, char delimiter, String missing) {
        return StringsKt.substringAfterLast(s, delimiter, missing);
    }

    /** trim(vararg chars) */
    public static String N(String s, char c) {
        return StringsKt.trim(s, new char[]{c});
    }

    /** trim() */
    public static CharSequence M(CharSequence s) {
        return StringsKt.trim(s);
    }

    /** trimStart(vararg chars) */
    public static String O(String s, char c) {
        return StringsKt.trimStart(s, new char[]{c});
    }

    /** indexOf$default(char, startIndex); a set mask bit (2 startIndex, 4 ignoreCase) means that default */
    public static int B(CharSequence s, char c, int startIndex, int mask) {
        return StringsKt.indexOf(s, c, (mask & 2) != 0 ? 0 : startIndex, false);
    }
}
