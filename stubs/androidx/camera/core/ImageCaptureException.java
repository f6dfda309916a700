/** CameraX stand-in: ImageCaptureException (code is the ImageCapture error; 0, ERROR_UNKNOWN, where none is given). */
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    public final int code;

    public ImageCaptureException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public ImageCaptureException(String message, Throwable cause) {
        this(0, message, cause);
    }
}
