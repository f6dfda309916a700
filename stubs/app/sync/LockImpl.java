/** kotlinx.coroutines stand-in: MutexImpl; no coroutines run here, so a lock that would suspend fails. */
package app.sync;

public class LockImpl {
    public boolean locked;

    /** Returns null when the lock was taken at once. */
    public synchronized Object lock(Object continuation) {
        if (locked) {
            throw new UnsupportedOperationException("Suspending on a held lock is not available here");
        }
        locked = true;
        return null;
    }

    public synchronized void unlock(Object owner) {
        if (!locked) {
            throw new IllegalStateException("This mutex is not locked");
        }
        locked = false;
    }
}
