/** Kotlin stdlib stand-in: a data-class hashCode step, (acc + value.hashCode()) * multiplier. */
package hashing;

public final class HashCodes {
    public static int combine(int value, int acc, int multiplier) {
        return (acc + Integer.hashCode(value)) * multiplier;
    }
}
