/** CameraX stand-in: ImageProxy. */
package plugin.util;

public interface ImageReaderHolder {
    void close();

    int getWidth();

    int getHeight();

    info.FrameInfo getImageInfo();
}
