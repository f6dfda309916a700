/** JDK stand-in: string-template concatenation (StringBuilder). */
package ui;

public final class SuccessNotifier {
    public static String join(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }

    public static String joinWithInt(String a, int b, String c) {
        return new StringBuilder().append(a).append(b).append(c).toString();
    }
}
