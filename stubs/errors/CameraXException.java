/** CameraX stand-in: an interrupted wait for the main thread. */
package errors;

public class CameraXException extends RuntimeException {
    public CameraXException(Throwable cause) {
        super(cause);
    }
}
