/** JDK stand-in: string-template concatenation (StringBuilder). */
package names;

public final class StateNames {
    public static String concat(String a, String b) {
        return new StringBuilder().append(a).append(b).toString();
    }
}
