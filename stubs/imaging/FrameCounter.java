/** CameraX stand-in: a reader listener that counts frames and forwards them. */
package imaging;

import capture.ImageQueue;

public class FrameCounter {
    public final Object lock = new Object();
    public int count;
    public ImageAvailableForward forward;

    public interface ImageAvailableForward {
        void onImageAvailable(ImageQueue imageQueue);
    }

    public void forward(ImageQueue imageQueue) {
        if (forward != null) {
            forward.onImageAvailable(imageQueue);
        }
    }
}
