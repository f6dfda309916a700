/** Kotlin stdlib stand-in: list extensions (sortedWith, take, first). */
package collections;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ListUtils {
    public static List sorted(Iterable iterable, Comparator comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    public static List take(int n, Iterable iterable) {
        return CollectionsKt.take(iterable, n);
    }

    public static Object first(Iterable iterable) {
        return CollectionsKt.first(iterable);
    }
}
