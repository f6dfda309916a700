/** Kotlin stdlib stand-in: Intrinsics (areEqual, throwUninitializedPropertyAccessException). */
package objects;

import kotlin.jvm.internal.Intrinsics;

public final class ObjectUtils extends lang.ObjectUtils {
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
