/** Kotlin stdlib stand-in: EmptyList (the other EmptyList names extend this). */
package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

public class EmptyList {
    public static final List INSTANCE = CollectionsKt.emptyList();
}
