/** androidx.core stand-in: ObjectsCompat.requireNonNull's failure. */
package errors;

public final class Failures {
    public static void raise(String message) {
        throw new NullPointerException(message);
    }
}
