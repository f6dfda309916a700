/** CameraX stand-in: EncoderCallback. */
package androidx.camera.video.internal.encoder;

public interface EncoderCallback {
    void onEncodeStart();

    /** onEncodeError */
    void deliver(EncodeException error);
}
