/** Kotlin stdlib stand-in: Intrinsics.areEqual. */
package lang;

public final class Equality extends lang.ObjectUtils {
}
