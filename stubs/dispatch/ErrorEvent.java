/** CameraX stand-in: a capture request's failure (request id and error). */
package dispatch;

import imaging.ImageErrorInfo;

public class ErrorEvent {
    public final int requestId;
    public final ImageErrorInfo error;

    public ErrorEvent(int requestId, ImageErrorInfo error) {
        this.requestId = requestId;
        this.error = error;
    }
}
