/** CameraX stand-in: AudioSource (streams, retry state, mute and amplitude, buffer provider). */
package audio;

import java.util.concurrent.Executor;

import encoding.BufferProvider;

public class MicSource {
    public boolean started;
    public StreamReader silentStream;
    public StreamReader audioStream;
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
