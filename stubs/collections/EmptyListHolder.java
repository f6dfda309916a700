/** Kotlin stdlib stand-in: EmptyList (see EmptyList). */
package collections;

public final class EmptyListHolder extends EmptyList {
}
