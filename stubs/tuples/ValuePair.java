/** Kotlin stdlib stand-in: Pair. */
package tuples;

public final class ValuePair extends k7.e_2 {
    public ValuePair(Object first, Object second) {
        super(first, second);
    }
}
