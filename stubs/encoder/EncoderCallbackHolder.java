/** CameraX stand-in: EncoderCallback. */
package encoder;

public interface EncoderCallbackHolder {
    void onEncodeStart();

    /** onEncodeError */
    void deliver(EncoderError error);
}
