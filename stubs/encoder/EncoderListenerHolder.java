/** CameraX stand-in: EncoderImpl's codec callback (reset flag, its encoder), a holder that can be released. */
package encoder;

import androidx.camera.video.internal.encoder.EncoderImpl;

public class EncoderListenerHolder {
    public boolean released;

    public void release() {
        released = true;
    }
    /** The encoder whose callback is being set. */
    public EncoderImpl encoder;
    public boolean reset;
}
