/*
 * Pairs a one-shot AtomicFlag with an action that runs only when tryAcquire wins the flag:
 * releasing a LockImpl for kind 0, or for kind 1 counting down a StateHolder and relaunching its
 * collection job when the count reaches zero.
 */
package app.runtime;

import app.atomic.AtomicFlag;
import app.checks.Checks;
import app.coroutines.Builders;
import app.coroutines.Scope;
import app.folders.SuspendAction;
import app.sync.LockImpl;

/**
 * One-shot flag; kind {@code 0} guards a lock, kind {@code 1} a {@link StateHolder}.
 */
public final class Gate {
    public final int kind;
    public final Object target;

    public final AtomicFlag flag;

    public Gate(LockImpl lock) {
        kind = 0;
        this.target = lock;
        flag = Checks.newFlag(false);
    }

    public Gate(StateHolder holder) {
        kind = 1;
        target = holder;
        flag = Checks.newFlag(false);
    }

    /**
     * Both kinds only read the flag; the action runs solely in tryAcquire.
     */
    public final boolean check() {
        switch (kind) {
            case 0:
                return flag.get();
            default:
                return flag.get();
        }
    }

    public final boolean tryAcquire() {
        switch (kind) {
            case 0: {
                // The lock is unlocked only when trySet returns true, with no owner passed.
                final var released = flag.trySet();
                if (released) {
                    ((LockImpl) target).unlock(null);
                }
                return released;
            }
            default: {
                final var acquired = flag.trySet();
                if (acquired) {
                    final var holder = ((StateHolder) target);
                    synchronized (holder.lock) {
                        // Here version serves as a count of open gates; at zero, and with no
                        // cancel marked through dispatching, a new SuspendAction job is launched
                        // on the holder's scope and stored as its job, as the scope constructor of
                        // StateHolder does.
                        --holder.version;
                        if (holder.version == 0 && !holder.dispatching) {
                            holder.listeners = Builders.launch((Scope) holder.state, null, new SuspendAction(holder, null, 8), 3);
                        }
                    }
                }
                return acquired;
            }
        }
    }
}
