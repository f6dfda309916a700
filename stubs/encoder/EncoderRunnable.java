/** CameraX stand-in: the posted encoder callback; kind 1 is onEncodeStart. */
package encoder;

import androidx.camera.video.internal.encoder.EncoderCallback;

public class EncoderRunnable implements Runnable {
    public final EncoderCallback callback;
    public final int kind;

    public EncoderRunnable(EncoderCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onEncodeStart();
    }
}
