/** Kotlin stdlib stand-in: mapOf(vararg Pair). */
package app.collections;

public final class MapUtils extends collections.MapUtils {
}
