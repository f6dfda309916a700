/** CameraX stand-in: ImageReaderProxy. */
package imaging;

import android.view.Surface;

import java.util.concurrent.Executor;

import plugin.util.ImageReaderHolder;

public interface ImageSource {
    Surface getSurface();

    int getWidth();

    int getHeight();

    int getImageFormat();

    int getMaxImages();

    ImageReaderHolder acquireLatestImage();

    ImageReaderHolder acquireNextImage();

    void close();

    void setImageListener(ImageListener listener, Executor executor);

    void flush();
}
