/** CameraX stand-in: ImageCapture.OutputFileResults. */
package bridge2;

public class WebViewError {
}
