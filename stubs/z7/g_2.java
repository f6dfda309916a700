/** Kotlin stdlib stand-in: Intrinsics. */
package z7;

import kotlin.jvm.internal.Intrinsics;

public final class g_2 {
    /** areEqual */
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
