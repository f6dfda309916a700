/** CameraX stand-in: Recorder (video source state, active recording, encoder and its sequential executor). */
package androidx.camera.video;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import androidx.camera.video.internal.encoder.EncoderImpl;
import androidx.camera.video.internal.encoder.VideoEncoderConfig;
import app.dispatch2.ActiveRecording;
import app.dispatch2.ActiveRecordingRecord;
import app.dispatch2.RecorderContext;
import app.dispatch2.RecorderState;
import app.futures.FutureResult;

public class Recorder {
    /** VideoOutput.SourceState as an unboxed enum. */
    public int sourceState;
    public Object activeSurface;
    public RecorderContext setupContext;
    public boolean needsReset;
    public ActiveRecording activeRecording;
    public Future<?> nonStreamingTimeout;
    public EncoderImpl videoEncoder;
    public Executor thread;
    public FutureResult future;

    public void reset(boolean force) {
        activeRecording = null;
        needsReset = false;
    }

    public void onRecordingError(ActiveRecording recording, int error, Throwable cause) {
        if (activeRecording == recording) {
            activeRecording = null;
        }
    }

    public static void notifySourceStopped(EncoderImpl encoder) {
    }

    public FutureResult getFuture() {
        return future;
    }
    // Recorder members read when a surface request arrives and when encodings end.
    public VideoEncoderSession encoderSession;
    public Object encoderFactory;
    public Executor executor;
    public Executor sequentialExecutor;
    /** The observable media spec. */
    public Object mediaSettingsSource;
    public Object videoCapabilities;
    public boolean dataSpaceQuirkEnabled;
    public VideoEncoderConfig videoEncoderConfig;
    public Throwable sourceError;
    public int finishCode;
    public Throwable finishError;

    /** An encoder session may be replaced only while no recording is in progress. */
    public boolean canReconfigureEncoder() {
        return activeRecording == null;
    }

    /** The current value of the media spec observable (held directly here). */
    public static Object resolveMediaSettings(Object source) {
        return source;
    }

    /** Finalizes the in-progress recording with the error and its finalize code. */
    public void finishRecording(Throwable error, int code) {
        if (activeRecording != null) {
            activeRecording.finalized = true;
        }
        finishError = error;
        finishCode = code;
    }

    // Members read by the encoder setup and release callbacks (app.plugin.PluginHandler kinds 6/7).
    public static final long RETRY_DELAY_MS = 1000L;
    public final Object lock = new Object();
    public RecorderState state = RecorderState.CONFIGURING;
    public ActiveRecordingRecord pendingRecording;
    public Object pendingSource;
    public int pendingStatus;
    public int streamId = -1;
    public Future<?> releaseFuture;
    public VideoEncoderSession readyEncoderSession;
    public android.view.Surface surface;
    public boolean needsStatusUpdate;
    public final encoding.MapNotifier.State encoderInfoState = new encoding.MapNotifier.State();

    public void setState(RecorderState state) {
        this.state = state;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public void finalizeRecording(ActiveRecordingRecord recording, int error) {
        recording.finalized = true;
    }

    public void resetState() {
        pendingRecording = null;
        setState(RecorderState.IDLING);
    }

    /**
     * This makes no checks, whereas CameraX's Recorder throws AssertionError unless it is in a
     * pending state with a pending recording and no active one.
     */
    public ActiveRecordingRecord activatePendingRecording(RecorderState state) {
        ActiveRecordingRecord recording = pendingRecording;
        pendingRecording = null;
        activeRecording = recording;
        setState(state == RecorderState.PENDING_PAUSED ? RecorderState.PAUSED : RecorderState.RECORDING);
        return recording;
    }

    /**
     * This is empty here, so nothing is set up or started for the recording, unlike CameraX's
     * Recorder, which starts its encoders for it.
     */
    public void startActiveRecording(ActiveRecording recording, boolean restart) {
    }

    public void beginRecording(ActiveRecordingRecord recording, boolean paused) {
        startActiveRecording(recording, false);
    }

    public Object currentStats() {
        return null;
    }

    public boolean hasPersistentRecording() {
        return activeRecording != null && activeRecording.persistent;
    }

    public void updateSurface(android.view.Surface surface) {
        this.surface = surface;
    }

    public void refreshEncoderState(boolean persistent) {
    }

    public static void releaseEncoder(EncoderImpl encoder) {
        encoder.release();
    }
}
