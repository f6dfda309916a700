/** Kotlin stdlib stand-in: Ref.IntRef. */
package lang;

public final class AttemptCounter {
    public int count;
}
