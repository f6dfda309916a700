/** kotlinx.coroutines stand-in: the predicate block of a collectWhile-style operator. */
package app.folders;

public interface CollectorBlock {
    boolean test(Object value);
}
