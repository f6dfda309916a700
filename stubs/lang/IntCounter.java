/** Kotlin stdlib stand-in: Ref.IntRef. */
package lang;

public final class IntCounter {
    public int value;
}
