/** CameraX stand-in: EncoderImpl (its tag, state and free input buffer indices). */
package app.encoder;

import java.util.ArrayDeque;
import java.util.Queue;

public class RecordingFinalization {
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
}
