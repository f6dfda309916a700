/** camera-pipe stand-in: ImageReaderProxy.OnImageAvailableListener. */
package listeners;

import capture.ImageQueue;

public interface ImageAvailableListener {
    void onImageAvailable(ImageQueue imageQueue);
}
