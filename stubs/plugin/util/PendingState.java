/** CameraX stand-in: a capture pipeline's pending request and image. */
package plugin.util;

import androidx.camera.core.ImageProxy;

public class PendingState {
    public final Object lock = new Object();
    public Object pendingRequest;
    public ImageProxy pendingImage;

    /** No request waits for the image, so it is closed. */
    public void handleImage(ImageProxy image) {
        image.close();
    }
}
