package app.bridge;

/** The name VectorCommandReader uses for AppUtils.bgrToColor (COLORREF to ARGB). */
public final class ColorConverter {
    public static int bgrToColor(int value) {
        return AppUtils.bgrToColor(value);
    }
}
