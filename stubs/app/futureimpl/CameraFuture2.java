/** CameraX stand-in: an already completed future (kind 1: failed with error; otherwise holding value). */
package app.futureimpl;

import java.util.concurrent.Executor;

import app.futures.FutureResult;

public class CameraFuture2 implements FutureResult {
    public final Throwable error;
    public final Object value;
    public final int kind;

    public CameraFuture2(Throwable error, int kind) {
        this.error = error;
        this.value = null;
        this.kind = kind;
    }

    public CameraFuture2(Object value) {
        this.error = null;
        this.value = value;
        this.kind = 0;
    }

    /** Already complete, so the listener runs at once on its executor. */
    @Override
    public void execute(Runnable listener, Executor executor) {
        executor.execute(listener);
    }
}
