/** Kotlin stdlib stand-in: listOf(vararg). */
package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class WebViewHelper {
    public static List listOf(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
