/** CameraX stand-in: EncoderImpl's codec callback (reset flag and its encoder). */
package app.encoder;

public class EncoderListenerHolder {
    public boolean reset;
    public RecordingFinalization encoder;
}
