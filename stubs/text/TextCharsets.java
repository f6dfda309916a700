/** Kotlin stdlib stand-in: Charsets (WIDE is UTF_16LE, FALLBACK is ISO_8859_1). */
package text;

import java.nio.charset.Charset;

public final class TextCharsets {
    public static final Charset WIDE = kotlin.text.Charsets.UTF_16LE;
    public static final Charset FALLBACK = kotlin.text.Charsets.ISO_8859_1;
}
