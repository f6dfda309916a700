/** CameraX stand-in: an encoder callback holder that can be released. */
package encoder;

public class EncoderListenerHolder {
    public boolean released;

    public void release() {
        released = true;
    }
    /** The encoder whose callback is being set. */
    public RecordingFinalization encoder;
}
