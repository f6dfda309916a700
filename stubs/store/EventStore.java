/** Google datatransport stand-in: the SynchronizationGuard / event store that runs a critical section. */
package store;

public interface EventStore {
    Object runInTransaction(Object criticalSection);
}
