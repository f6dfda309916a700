/** Kotlin stdlib stand-in: array extensions (joinToString, toList) and listOf (see CollectionUtils). */
package collections;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

public final class ArrayUtils extends CollectionUtils {
    public static String join(Object[] array, Function1 transform, int mask) {
        return ArraysKt.joinToString(array, ", ", "[", "]", -1, "...", (mask & 32) != 0 ? null : transform);
    }

    public static List toList(Object[] array) {
        return ArraysKt.toList(array);
    }
}
