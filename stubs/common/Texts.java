/** JDK stand-in: string-template concatenation (StringBuilder). */
package common;

public final class Texts {
    public static String concat(String a, String b, String c, String d) {
        return new StringBuilder().append(a).append(b).append(c).append(d).toString();
    }
}
