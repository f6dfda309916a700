/** CameraX stand-in: ImageReaderProxy (the name the image-available listeners get). */
package capture;

public interface ImageQueue extends imaging.ImageSource {
}
