/** JDK stand-in: string-template concatenation (StringBuilder). */
package pipeline;

public final class Strings {
    public static String concat(String a, Object b, String c, String d) {
        return new StringBuilder().append(a).append(b).append(c).append(d).toString();
    }
}
