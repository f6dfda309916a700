/** JDK stand-in: string-template concatenation, first part (finished by app.format.StringConcat.concatEnd). */
package app.strings;

public final class StateNames {
    public static StringBuilder concatStart(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
}
