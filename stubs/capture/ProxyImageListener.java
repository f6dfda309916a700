/** CameraX stand-in: ImageReaderProxy.OnImageAvailableListener. */
package capture;

public interface ProxyImageListener {
    void onImageAvailable(ImageQueue imageQueue);
}
