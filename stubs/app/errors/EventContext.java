/** Kotlin stdlib stand-in: the outlined failure of require(...) (IllegalArgumentException). */
package app.errors;

public final class EventContext {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
