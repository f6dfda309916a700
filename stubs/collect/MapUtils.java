/** Kotlin stdlib stand-in: mapOf(vararg Pair). */
package collect;

public final class MapUtils extends collections.MapUtils {
}
