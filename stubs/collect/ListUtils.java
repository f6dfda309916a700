/** Kotlin stdlib stand-in: listOf(vararg). */
package collect;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ListUtils {
    public static List listOf(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
