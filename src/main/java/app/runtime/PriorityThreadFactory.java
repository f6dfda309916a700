package app.runtime;

import java.util.concurrent.ThreadFactory;

/**
 * Creates threads with specified priority. Actual thread priority depends on OS.
 */
public final class PriorityThreadFactory implements ThreadFactory {

    public final int priority;
    public final NamedThreadFactory delegate;

    public PriorityThreadFactory(int priority, NamedThreadFactory delegate) {
        this.priority = priority;
        this.delegate = delegate;
    }

    /**
     * Set priority in the scope of the thread.
     *
     * @see android.os.Process#setThreadPriority(int)
     */
    @Override
    public final Thread newThread(Runnable r) {
        var prio = priority;
        int jPriority = Thread.MAX_PRIORITY;
        for (int i = 0; i < 10; ++i) {
            // Thresholds descend, so the first one prio reaches wins. For example, prio 0 stops at
            // index 4 and gives Java priority 5, while a prio below -8 matches none and keeps
            // MAX_PRIORITY.
            if (prio >= ThreadPools.priorityThresholds[i]) {
                jPriority = i + 1;
                break;
            }
        }
        // The OS-level priority is applied inside the new thread by DispatchRunnable, since
        // setThreadPriority(int) affects only the calling thread.
        var dispatchRunnable = new DispatchRunnable(prio, r);
        var thread = delegate.newThread(dispatchRunnable);
        thread.setPriority(jPriority);
        return thread;
    }
}
