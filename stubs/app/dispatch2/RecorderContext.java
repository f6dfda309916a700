/** CameraX stand-in: Recorder's video setup retry state. */
package app.dispatch2;

import androidx.camera.video.Recorder;
import java.util.concurrent.Future;

public class RecorderContext implements SetupAttempt {
    public boolean cancelled;
    public Future<?> retryFuture;
    /** The recorder whose surface request this is. */
    public Recorder session;

    // The SetupAttempt role (the encoder-setup callback, app.plugin.PluginHandler kind 7).
    public int retryCount;
    public int maxRetries = 3;

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public int getMaxRetries() {
        return maxRetries;
    }

    @Override
    public Recorder getRecorder() {
        return session;
    }

    @Override
    public void setRetryFuture(Future<?> retryFuture) {
        this.retryFuture = retryFuture;
    }

    @Override
    public Future<?> getRetryFuture() {
        return retryFuture;
    }
}
