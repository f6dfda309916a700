/** Kotlin stdlib stand-in: Pair (an app.lang.Pair2, which MultiComparator kind 0 casts to). */
package tuples;

public final class Pair2 extends app.lang.Pair2 {
    public Pair2(Object first, Object second) {
        super(first, second);
    }
}
