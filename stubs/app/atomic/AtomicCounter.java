/** atomicfu stand-in: AtomicInt, updated through its field updater. */
package app.atomic;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class AtomicCounter {
    public static final AtomicIntegerFieldUpdater<AtomicCounter> updater =
            AtomicIntegerFieldUpdater.newUpdater(AtomicCounter.class, "value");

    public volatile int value;

    public AtomicCounter(int initial) {
        value = initial;
    }
}
