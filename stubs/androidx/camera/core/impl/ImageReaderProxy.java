/** CameraX stand-in: ImageReaderProxy and its OnImageAvailableListener. */
package androidx.camera.core.impl;

import android.view.Surface;

import java.util.concurrent.Executor;

import plugin.util.ImageReaderHolder;

public interface ImageReaderProxy {
    Surface getSurface();

    int getWidth();

    int getHeight();

    int getImageFormat();

    int getMaxImages();

    ImageReaderHolder acquireLatestImage();

    ImageReaderHolder acquireNextImage();

    void close();

    void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor);

    void flush();

    interface OnImageAvailableListener {
        void onImageAvailable(ImageReaderProxy source);
    }
}
