/** CameraX stand-in: CameraXExecutors.mainThreadExecutor() as a scheduled executor; a scheduler thread of its own stands for the main looper (what it runs only hands work on to another executor). */
package handlers;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class SchedulerProvider {
    private static ScheduledExecutorService scheduler;

    public static synchronized ScheduledExecutorService scheduler() {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        return scheduler;
    }
}
