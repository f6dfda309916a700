/** Kotlin stdlib stand-in: listOf(vararg) (see collections.CollectionUtils). */
package collect;

public final class ListUtils extends collections.CollectionUtils {
}
