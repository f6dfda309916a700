/** CameraX stand-in: ImageReaderProxy.OnImageAvailableListener. */
package imaging;

public interface ImageListener {
    void onImageAvailable(ImageSource source);
}
