/** Kotlin stdlib stand-in: array extensions (joinToString, toList) and listOf (see CollectionUtils). */
package collections;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class ArrayUtils extends CollectionUtils {
    public static String join(Object[] array, y7.l_2 transform, int mask) {
        return l7.i_2.E(array, transform, mask);
    }

    public static List toList(Object[] array) {
        return ArraysKt.toList(array);
    }
}
