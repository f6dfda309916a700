/** JDK stand-in: string-template concatenation, under the names PlatformChannelHandler uses (see strings.StringJoin). */
package ui;

import strings.StringJoin;

public final class SuccessNotifier {
    public static String join(String a, String b, String c) {
        return StringJoin.concat(a, b, c);
    }

    public static String joinWithInt(String a, int b, String c) {
        return StringJoin.concatInt(a, b, c);
    }
}
