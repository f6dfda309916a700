/** CameraX stand-in: CameraXExecutors (direct background and IO executors). */
package executors;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {
    private static ExecutorService background;
    private static ExecutorService io;

    public static synchronized Executor backgroundExecutor() {
        if (background == null) {
            background = Executors.newSingleThreadExecutor();
        }
        return background;
    }

    public static synchronized Executor ioExecutor() {
        if (io == null) {
            io = Executors.newCachedThreadPool();
        }
        return io;
    }
}
