/** Kotlin stdlib stand-in: listOf(vararg) (see CollectionUtils). */
package collections;

public final class WebViewHelper extends CollectionUtils {
}
