/** CameraX stand-in: a reader listener that counts frames and forwards them. */
package imaging;

import androidx.camera.core.impl.ImageReaderProxy;


public class FrameCounter {
    public final Object lock = new Object();
    public int count;
    public ImageReaderProxy.OnImageAvailableListener forward;

    public void forward(ImageReaderProxy imageQueue) {
        if (forward != null) {
            forward.onImageAvailable(imageQueue);
        }
    }
}
