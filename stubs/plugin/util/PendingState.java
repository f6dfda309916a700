/** CameraX stand-in: a capture pipeline's pending request and image. */
package plugin.util;

public class PendingState {
    public final Object lock = new Object();
    public Object pendingRequest;
    public ImageReaderHolder pendingImage;

    /** No request waits for the image, so it is closed. */
    public void handleImage(ImageReaderHolder image) {
        image.close();
    }
}
