/** Flutter plugin helper stand-in: bitmap helpers: the sample size that keeps a decoded image within 4096 px a side, and a blank ARGB bitmap. */
package imaging;

import android.graphics.Bitmap;

public final class BitmapSizing {
    private static final int MAX_SIDE = 4096;

    public static int sampleSize(int width, int height) {
        int sample = 1;
        while (width / sample > MAX_SIDE || height / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    public static Bitmap createBitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
