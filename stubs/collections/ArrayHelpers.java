/** Kotlin stdlib stand-in: Array.asList. */
package collections;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class ArrayHelpers {
    public static List asList(Object[] array) {
        return ArraysKt.asList(array);
    }
}
