/** Kotlin stdlib stand-in: Pair. */
package base;

public final class Pair2 extends k7.e_2 {
    public Pair2(Object first, Object second) {
        super(first, second);
    }
}
