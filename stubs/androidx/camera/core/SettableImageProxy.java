/** CameraX stand-in: SettableImageProxy (an image with its size and replaced image info). */
package androidx.camera.core;

import android.util.Size;

import info.FrameInfo;
import wrapping.ImageMeta;

public class SettableImageProxy implements ImageProxy {
    public final ImageProxy image;
    public final Size size;
    public final ImageMeta meta;

    public SettableImageProxy(ImageProxy image, Size size, ImageMeta meta) {
        this.image = image;
        this.size = size;
        this.meta = meta;
    }

    @Override
    public void close() {
        image.close();
    }

    @Override
    public int getWidth() {
        // Unlike CameraX, which falls back to the wrapped image's size, a null size is kept here,
        // so getWidth and getHeight throw a NullPointerException.
        return size.getWidth();
    }

    @Override
    public int getHeight() {
        return size.getHeight();
    }

    @Override
    public FrameInfo getImageInfo() {
        return meta.info;
    }
}
