/** androidx.core Preconditions and atomicfu stand-in: check (message first) and atomic(...). */
package checks;

import androidx.core.util.Preconditions;

import atomic.StateMachine;

public class Checks {
    public static void check(String message, boolean condition) {
        Preconditions.checkState(condition, message);
    }

    public static StateMachine atomicOf(Object initial) {
        return new StateMachine(initial);
    }

    /** Preconditions.checkState (the message may be null). */
    public static void checkState(String message, boolean condition) {
        Preconditions.checkState(condition, message);
    }
}
