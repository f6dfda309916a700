/** CameraX stand-in: EncodeException (an encoder error with its message and cause). */
package androidx.camera.video.internal.encoder;

public class EncodeException extends Exception {
    public EncodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
