/** CameraX stand-in: Recorder's SetupVideoTask as its encoder-setup callback reads it (the recorder's setup retry state). */
package app.dispatch2;

import androidx.camera.video.Recorder;
import java.util.concurrent.Future;

public interface SetupAttempt {
    int getRetryCount();

    void setRetryCount(int retryCount);

    int getMaxRetries();

    Recorder getRecorder();

    Future<?> getRetryFuture();

    void setRetryFuture(Future<?> retryFuture);
}
