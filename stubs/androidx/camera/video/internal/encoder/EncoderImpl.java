/**
 * CameraX stand-in: EncoderImpl (its tag, state and free input buffer indices), also as the video
 * Encoder that VideoEncoderSession hands out (and its Consumer role). state is InternalState
 * unboxed: 1 CONFIGURED, 2 STARTED, 3 PAUSED, 4 STOPPING, 5 PENDING_START, 6 PENDING_START_PAUSED,
 * 7 PENDING_RELEASE, 8 ERROR, 9 RELEASED.
 */
package androidx.camera.video.internal.encoder;

import android.media.MediaCodec;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.function.Consumer;

public class EncoderImpl implements Consumer<Object> {
    public String tag;
    /** EncoderImpl.InternalState as an unboxed enum. */
    public int state;
    public final Queue<Integer> inputIndices = new ArrayDeque<>();

    /** Hands queued input buffers to the codec; there is no codec here. */
    public void feedInput() {
    }

    // Encoder members the recorder's encoder setup reads (app.plugin.PluginHandler kind 7).
    public Object info;
    public android.media.MediaFormat mediaFormat = new android.media.MediaFormat();

    public void start() {
    }

    public void pause() {
    }

    public void release() {
    }

    // EncoderImpl as its stop/flush step sees it.
    public Object input;
    public boolean skipFlush;
    public boolean stopInsteadOfFlush;
    public boolean codecFlushed;
    public MediaCodec mediaCodec;

    public void finishRelease() {
        mediaCodec.release();
        setState(9);
    }

    public void resetCodec() {
        mediaCodec.reset();
    }

    public void setState(int state) {
        this.state = state;
    }

    public void startCodec() {
        mediaCodec.start();
        setState(2);
    }

    public void pauseCodec() {
        setState(3);
    }

    @Override
    public void accept(Object value) {
    }

    /** EncoderImpl's ByteBufferInput. */
    public static class ByteBufferInput {
    }
}
