/** Kotlin stdlib stand-in: Intrinsics.areEqual. */
package util;

public final class ObjectUtils extends lang.ObjectUtils {
}
