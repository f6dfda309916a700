/** CameraX stand-in: CameraControl.OperationCanceledException (the camera was closed). */
package plugin.util;

public class CameraClosedException extends Exception {
    public CameraClosedException(String message) {
        super(message);
    }
}
