/** Kotlin stdlib stand-in: Intrinsics.areEqual. */
package app.util;

public final class Equality extends lang.ObjectUtils {
}
