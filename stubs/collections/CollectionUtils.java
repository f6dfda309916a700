/** Kotlin stdlib stand-in: collectionSizeOrDefault and listOf (the other listOf names extend this). */
package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

public class CollectionUtils {
    public static int collectionSizeOrDefault(Iterable iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    public static List listOf(Object... elements) {
        return CollectionsKt.listOf(elements);
    }
}
