/** atomicfu stand-in: the atomic(...) factories. */
package app.checks;

import app.atomic.AtomicCounter;
import app.atomic.AtomicFlag;

public final class Checks {
    public static AtomicFlag newFlag(boolean initial) {
        return new AtomicFlag(initial);
    }

    public static AtomicCounter newCounter(int initial) {
        return new AtomicCounter(initial);
    }

    /** androidx.core Preconditions.checkState, message first. */
    public static void checkState(String message, boolean condition) {
        androidx.core.util.Preconditions.checkState(condition, message);
    }
}
