package app.bridge;

import android.graphics.Bitmap;

public final class BitmapFrame extends BaseResult {
    public final Bitmap bitmap;
    public final int height;
    public final int width;

    /**
     * Takes width before height, unlike the field order.
     */
    public BitmapFrame(int width, int height, Bitmap bitmap) {
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }
}
