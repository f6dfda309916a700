/** Kotlin stdlib stand-in: collectionSizeOrDefault. */
package l7;

import kotlin.collections.CollectionsKt;

public final class m_2 {
    public static int U(Iterable iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
