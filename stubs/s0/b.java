/** CameraX stand-in: the direct executor (runs each task at once on the calling thread). */
package s0;

import java.util.concurrent.Executor;

public final class b implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
