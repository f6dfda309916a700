package app.bridge;

import java.util.Map;

/** The name CanvasPainter uses for BitmapDecoder.sampleSizes (sample size of downscaled bitmaps). */
public final class BitmapRegistry {
    public static final Map sampleSizes = BitmapDecoder.sampleSizes;
}
