/** Google datatransport stand-in: SynchronizationGuard.CriticalSection. */
package concurrent;

public interface TaskRunner {
    Object runDatabaseTask();
}
