/** atomicfu stand-in: AtomicBoolean. */
package app.atomic;

import java.util.concurrent.atomic.AtomicBoolean;

public class AtomicFlag {
    public final AtomicBoolean value;

    public AtomicFlag(boolean initial) {
        value = new AtomicBoolean(initial);
    }

    public boolean get() {
        return value.get();
    }

    /** Sets the flag; true only for the call that set it. */
    public boolean trySet() {
        return value.compareAndSet(false, true);
    }
}
