/** CameraX stand-in: a take-picture result posted to the app executor (kind 1 postview bitmap, kind 3 image). */
package app.dispatch2;

import app.dispatch3.VectorCache;

public class ProcessingTask implements Runnable {
    public final VectorCache cache;
    public final Object value;
    public final int kind;

    public ProcessingTask(VectorCache cache, Object value, int kind) {
        this.cache = cache;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        cache.callback.deliver(value);
    }
}
