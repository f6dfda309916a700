package app.bridge;

import android.graphics.Bitmap;

public final class BitmapFrame extends BaseResult {
    public final Bitmap pattern;
    public final int color;
    public final int style;

    /**
     * Takes style before color, unlike the field order.
     */
    public BitmapFrame(int style, int color, Bitmap pattern) {
        this.style = style;
        this.color = color;
        this.pattern = pattern;
    }
}
