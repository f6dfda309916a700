/** JDK stand-in: string-template concatenation, last part. */
package app.format;

public final class StringConcat {
    public static String concatEnd(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }
}
