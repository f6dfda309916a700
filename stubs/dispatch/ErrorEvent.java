/** CameraX stand-in: a capture request's failure (request id and error). */
package dispatch;

import androidx.camera.core.ImageCaptureException;

public class ErrorEvent {
    public final int requestId;
    public final ImageCaptureException error;

    public ErrorEvent(int requestId, ImageCaptureException error) {
        this.requestId = requestId;
        this.error = error;
    }
}
