/** Google datatransport stand-in: DefaultScheduler (backend registry, critical-section work queue, event store). */
package scheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import events.BackendTarget;
import events.EventPayload;
import registry.BackendHandle;

public class EventScheduler {
    public static final Logger logger = Logger.getLogger("DefaultScheduler");

    public final Map<String, BackendHandle> backendRegistry = new HashMap<>();
    public final WorkQueue workQueue = new WorkQueue();
    /** The event store: events persisted for upload, each with its context. */
    public final List<Object[]> persisted = new ArrayList<>();

    /** SynchronizationGuard: runs the work as one critical section. */
    public static class WorkQueue {
        public synchronized void schedule(Runnable work) {
            work.run();
        }
    }

    public void persist(BackendTarget target, EventPayload event) {
        persisted.add(new Object[]{target, event});
    }
}
