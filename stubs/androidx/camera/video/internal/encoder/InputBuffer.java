/** CameraX stand-in: InputBuffer (a codec input buffer to fill, then submit or cancel). */
package androidx.camera.video.internal.encoder;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class InputBuffer {
    public final AtomicBoolean terminated = new AtomicBoolean();
    public final ByteBuffer byteBuffer;
    public long presentationTimeUs;

    public InputBuffer(ByteBuffer byteBuffer) {
        this.byteBuffer = byteBuffer;
    }

    public void setPresentationTimeUs(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    /**
     * Unlike CameraX, where submitting queues the filled buffer to the codec, this stub only marks
     * it terminated.
     */
    public boolean submit() {
        return terminated.compareAndSet(false, true);
    }

    public boolean cancel() {
        return terminated.compareAndSet(false, true);
    }
}
