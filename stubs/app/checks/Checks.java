/** atomicfu stand-in: the atomic(...) factories (that of a reference comes from checks.Checks). */
package app.checks;

import app.atomic.AtomicCounter;
import app.atomic.AtomicFlag;

public final class Checks extends checks.Checks {
    public static AtomicFlag newFlag(boolean initial) {
        return new AtomicFlag(initial);
    }

    public static AtomicCounter newCounter(int initial) {
        return new AtomicCounter(initial);
    }
}
