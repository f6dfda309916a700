/** CameraX stand-in: EncodeException (an encoder error with its message and cause). */
package encoder;

public class EncoderError extends Exception {
    public EncoderError(String message, Throwable cause) {
        super(message, cause);
    }
}
