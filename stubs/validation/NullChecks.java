/** Kotlin stdlib stand-in: Intrinsics.checkNotNull. */
package validation;

import kotlin.jvm.internal.Intrinsics;

public final class NullChecks {
    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }
}
