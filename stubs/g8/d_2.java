/** Kotlin stdlib stand-in: Regex (p is its Pattern). */
package g8;

import java.util.regex.Pattern;

import kotlin.text.Regex;

public final class d_2 {
    public final Pattern p;

    public d_2(String pattern) {
        this.p = new Regex(pattern).toPattern();
    }
}
