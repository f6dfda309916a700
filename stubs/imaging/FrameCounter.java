/** CameraX stand-in: a reader listener that counts frames and forwards them. */
package imaging;

import capture.ImageQueue;
import capture.ProxyImageListener;

public class FrameCounter {
    public final Object lock = new Object();
    public int count;
    public ProxyImageListener forward;

    public void forward(ImageQueue imageQueue) {
        if (forward != null) {
            forward.onImageAvailable(imageQueue);
        }
    }
}
