/** CameraX stand-in: Recorder's VideoEncoderSession. */
package androidx.camera.video;

import androidx.camera.video.internal.encoder.EncoderImpl;
import java.util.concurrent.Executor;

public class VideoEncoderSession extends video.EncoderSession {
    public EncoderImpl encoder;
    /** VideoEncoderState unboxed (ordinal + 1): 1 NOT_INITIALIZED, 2 INITIALIZING, 3 PENDING_RELEASE, 4 READY, 5 RELEASED. */
    public int state = 1;
    public Object encoderFactory;
    public Executor executor;
    public Executor sequentialExecutor;
    public plugin.util.CameraStateHolder surfaceRequest;
    public completion.FutureCompleter releasedCompleter;
    public completion.FutureResolver releasedFuture;
    public completion.FutureCompleter readyToReleaseCompleter;
    public completion.FutureResolver readyToReleaseFuture;

    public VideoEncoderSession() {
    }

    public VideoEncoderSession(Object encoderFactory, Executor executor, Executor sequentialExecutor) {
        this.encoderFactory = encoderFactory;
        this.executor = executor;
        this.sequentialExecutor = sequentialExecutor;
    }

    /** Moves to RELEASED and completes the released future. */
    @Override
    public void release() {
        state = 5;
        if (releasedCompleter != null) {
            releasedCompleter.set(null);
        }
    }

    @Override
    public String toString() {
        return "VideoEncoderSession@" + Integer.toHexString(hashCode()) + " state: " + states.StateNames.describe(state);
    }

    /** SurfaceRequest state unboxed (4: the surface is ready) and the surface it provided. */
    public int surfaceState;
    public android.view.Surface activeSurface;
}
