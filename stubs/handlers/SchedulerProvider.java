/** CameraX stand-in: CameraXExecutors.mainThreadExecutor() as a scheduled executor (HandlerScheduledExecutorService on the main looper). */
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
