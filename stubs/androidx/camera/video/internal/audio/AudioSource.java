/** CameraX stand-in: AudioSource (streams, retry state, mute and amplitude, buffer provider). */
package androidx.camera.video.internal.audio;

import java.util.concurrent.Executor;

import androidx.camera.video.internal.BufferProvider;

public class AudioSource {
    public boolean started;
    public AudioStream silentStream;
    public AudioStream audioStream;
    public BufferProvider bufferProvider;
    public Executor callbackExecutor;
    public Callback callback;
    public boolean retryingStart;
    public long retryStartTime;
    public long retryInterval;
    public boolean muted;
    public byte[] silenceBuffer;
    public long lastAmplitudeTimestamp;
    public int audioFormat;
    public double amplitude;

    /** Asks the buffer provider for the next input buffer; there is no encoder here. */
    public void requestBuffer() {
    }

    /** AudioSource.AudioSourceCallback */
    public interface Callback {
        void onAmplitudeValue(double amplitude);

        void onError(Throwable error);
    }
}
