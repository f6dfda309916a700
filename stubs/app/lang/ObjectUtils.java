/** Kotlin stdlib stand-in: Intrinsics.areEqual. */
package app.lang;

public final class ObjectUtils extends lang.ObjectUtils {
}
