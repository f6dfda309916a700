/** JDK stand-in: string-template concatenation (StringBuilder). */
package strings;

public final class StringJoin {
    public static String concat(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    public static String concatInt(String a, int b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }
}
