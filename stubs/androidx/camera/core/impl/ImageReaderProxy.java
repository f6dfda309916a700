/** CameraX stand-in: ImageReaderProxy and its OnImageAvailableListener. */
package androidx.camera.core.impl;

import android.view.Surface;

import java.util.concurrent.Executor;

import androidx.camera.core.ImageProxy;

public interface ImageReaderProxy {
    Surface getSurface();

    int getWidth();

    int getHeight();

    int getImageFormat();

    int getMaxImages();

    ImageProxy acquireLatestImage();

    ImageProxy acquireNextImage();

    void close();

    void setOnImageAvailableListener(OnImageAvailableListener listener, Executor executor);

    void flush();

    interface OnImageAvailableListener {
        void onImageAvailable(ImageReaderProxy source);
    }
}
