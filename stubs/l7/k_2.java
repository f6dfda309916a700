/** Kotlin stdlib stand-in: collection extensions (CollectionsKt). */
package l7;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class k_2 {
    /** toList */
    public static List q0(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** first */
    public static Object a0(Iterable iterable) {
        return CollectionsKt.first(iterable);
    }

    /** toSet */
    public static Set u0(Iterable iterable) {
        return CollectionsKt.toSet(iterable);
    }

    /** sortedWith */
    public static List n0(Iterable iterable, Comparator comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    /** joinToString$default: a set mask bit (1 separator, 2 prefix, 4 postfix, 32 transform) means that argument's default. */
    public static String i0(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, y7.l_2 transform, int mask) {
        return CollectionsKt.joinToString(iterable, (mask & 1) != 0 ? ", " : separator, (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix, -1, "...", (mask & 32) != 0 ? null : transform);
    }
}
