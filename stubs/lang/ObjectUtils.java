/** Kotlin stdlib stand-in: Intrinsics.areEqual (the other ObjectUtils / Equality names extend this). */
package lang;

import kotlin.jvm.internal.Intrinsics;

public class ObjectUtils {
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean equal(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
