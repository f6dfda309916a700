/** Kotlin stdlib stand-in: array extensions (ArraysKt). */
package l7;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class i_2 {
    /** joinToString(prefix = "[", postfix = "]", transform); the mask (25) marks separator, limit and truncated as defaults. */
    public static String E(Object[] array, y7.l_2 transform, int mask) {
        return ArraysKt.joinToString(array, ", ", "[", "]", -1, "...", (mask & 32) != 0 ? null : transform);
    }

    /** take */
    public static List G(byte[] array, int n) {
        return ArraysKt.take(array, n);
    }

    /** contains */
    public static boolean w(Object[] array, Object element) {
        return ArraysKt.contains(array, element);
    }

    /** listOf */
    public static List I(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
