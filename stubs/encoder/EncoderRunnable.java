/** CameraX stand-in: the posted encoder callback; kind 1 is onEncodeStart. */
package encoder;

public class EncoderRunnable implements Runnable {
    public final EncoderCallbackHolder callback;
    public final int kind;

    public EncoderRunnable(EncoderCallbackHolder callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.onEncodeStart();
    }
}
