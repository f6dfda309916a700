/** Kotlin stdlib stand-in: byte-array extensions (plus, take, joinToString). */
package collect;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

public final class ArrayUtils {
    public static byte[] concat(byte[] first, byte[] second) {
        return ArraysKt.plus(first, second);
    }

    public static List take(byte[] array, int n) {
        return ArraysKt.take(array, n);
    }

    /** joinToString(separator, transform); the mask (30) marks prefix, postfix, limit and truncated as defaults. */
    public static String joinToString(byte[] array, CharSequence separator, Function1 transform, int mask) {
        return ArraysKt.joinToString(array, (mask & 1) != 0 ? ", " : separator, "", "", -1, "...", (mask & 32) != 0 ? null : transform);
    }
}
