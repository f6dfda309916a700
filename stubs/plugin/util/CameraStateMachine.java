/** Enum helper stand-in: an enum held as an int, 0 for null, otherwise ordinal + 1. */
package plugin.util;

public final class CameraStateMachine {
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    public static int stateOf(int value) {
        return ordinal(value);
    }

    public static int ordinalOf(int value) {
        return ordinal(value);
    }
}
