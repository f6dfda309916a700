/** Kotlin stdlib stand-in: EmptyList. */
package l7;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class s_2 {
    public static final List p = CollectionsKt.emptyList();
}
