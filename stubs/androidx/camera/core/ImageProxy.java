/** CameraX stand-in: ImageProxy. */
package androidx.camera.core;

public interface ImageProxy {
    void close();

    int getWidth();

    int getHeight();

    info.FrameInfo getImageInfo();
}
