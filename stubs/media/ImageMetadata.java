/** Flutter plugin helper stand-in: image metadata as a HEIF reader fills it (source size, oriented size, rotation). */
package media;

public class ImageMetadata {
    public int sourceWidth;
    public int sourceHeight;
    public int width;
    public int height;
    public int rotation;
}
