/** CameraX stand-in: ImageCaptureException. */
package imaging;

public class ImageErrorInfo extends Exception {
    public final int code;

    public ImageErrorInfo(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
