/** atomicfu stand-in: AtomicRef (value and its field updater). */
package atomic;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class StateMachine {
    public static final AtomicReferenceFieldUpdater<StateMachine, Object> updater =
            AtomicReferenceFieldUpdater.newUpdater(StateMachine.class, Object.class, "value");

    public volatile Object value;

    public StateMachine(Object value) {
        this.value = value;
    }

    public boolean compareAndSet(Object expect, Object update) {
        return updater.compareAndSet(this, expect, update);
    }
}
