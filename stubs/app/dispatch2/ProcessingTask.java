/** CameraX stand-in: a take-picture result posted to the app executor (kind 1 postview bitmap, kind 3 image). */
package app.dispatch2;

import androidx.camera.core.imagecapture.TakePictureRequest;

public class ProcessingTask implements Runnable {
    public final TakePictureRequest cache;
    public final Object value;
    public final int kind;

    public ProcessingTask(TakePictureRequest cache, Object value, int kind) {
        this.cache = cache;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        cache.callback.deliver(value);
    }
}
