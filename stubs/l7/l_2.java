/** Kotlin stdlib stand-in: listOf(vararg). */
package l7;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class l_2 {
    public static List Q(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
