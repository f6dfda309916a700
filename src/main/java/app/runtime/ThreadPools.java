package app.runtime;

import app.checks.Checks;
import app.common.SuccessNotifier;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * priorityThresholds must keep ten entries in descending order, because PriorityThreadFactory
 * reads indices 0 to 9 and takes the first match.
 */
public abstract class ThreadPools {
    // Process priority from which each Java thread priority, 1 to 10, applies
    public static final int[] priorityThresholds = {19, 16, 13, 10, 0, -2, -4, -5, -6, -8};
    public static final ThreadFactory defaultFactory;

    static {
        defaultFactory = Executors.defaultThreadFactory();
    }

    /**
     * Creates a new {@link ScheduledExecutorService} with specified threads count.
     * Reports an error and returns {@code null} when the count is not positive.
     */
    public static ScheduledExecutorService newScheduledPool(PriorityThreadFactory threadFactory, int numThreads) {
        if (numThreads > 0) {
            return Executors.newScheduledThreadPool(numThreads, threadFactory);
        }
        Intrinsics.throwIllegalArgument(SuccessNotifier.join("Threads (", numThreads, ") must be > 0"));
        return null;
    }

    public static NamedThreadFactory namedFactory(ThreadFactory delegate, String namePrefix) {
        // Each factory gets its own counter starting at 0, so its first thread is numbered 01.
        return new NamedThreadFactory(delegate, namePrefix, Checks.newCounter(0));
    }
}
