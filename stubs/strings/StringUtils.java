/** Kotlin stdlib stand-in: String.startsWith(prefix, ignoreCase). */
package strings;

public final class StringUtils extends text.StringMatching {
}
