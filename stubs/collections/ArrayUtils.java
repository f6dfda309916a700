/** Kotlin stdlib stand-in: array extensions (joinToString, toList) and listOf. */
package collections;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class ArrayUtils {
    public static String join(Object[] array, y7.l_2 transform, int mask) {
        return l7.i_2.E(array, transform, mask);
    }

    public static List toList(Object[] array) {
        return ArraysKt.toList(array);
    }

    public static List listOf(Object... elements) {
        return CollectionsKt.listOf(elements);
    }
}
