/** CameraX stand-in: AudioStream (real or silent) as AudioSource reads it. */
package androidx.camera.video.internal.audio;

import audio.StreamException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AudioStream {
    public final AtomicBoolean active = new AtomicBoolean();

    /** AudioStream.PacketInfo */
    public static class ReadResult {
        public final int size;
        public final long timestampNs;

        public ReadResult(int size, long timestampNs) {
            this.size = size;
            this.timestampNs = timestampNs;
        }
    }

    public abstract ReadResult read(ByteBuffer buffer);

    /**
     * This only marks the stream active and never throws, whereas the library's streams start
     * recording here.
     */
    public void start() throws StreamException {
        active.set(true);
    }

    public void stop() {
        active.set(false);
    }
}
