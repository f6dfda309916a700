/** Kotlin stdlib stand-in: EmptyList (see collections.EmptyList). */
package app.collections;

public final class EmptyList extends collections.EmptyList {
}
