/** CameraX stand-in: ImageCaptureException. */
package plugin.util;

public class ProcessingError extends Exception {
    public ProcessingError(String message, Throwable cause) {
        super(message, cause);
    }
}
