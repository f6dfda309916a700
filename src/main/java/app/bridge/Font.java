package app.bridge;

/**
 * A metafile font (LOGFONT): size in logical units, rotation (escapement) in degrees counter-
 * clockwise, weight (400 normal, 700 bold), style flags, the GDI charset code and the face name.
 */
public final class Font extends GraphicObject {
    public final float size;
    public final float rotation;
    public final int weight;
    public final boolean italic;
    public final boolean underline;
    public final boolean strikeThrough;
    public final int charsetCode;
    public final String family;

    public Font(float size, float rotation, int weight, boolean italic, boolean underline,
            boolean strikeThrough, int charsetCode, String family) {
        this.size = size;
        this.rotation = rotation;
        this.weight = weight;
        this.italic = italic;
        this.underline = underline;
        this.strikeThrough = strikeThrough;
        this.charsetCode = charsetCode;
        this.family = family;
    }
}
