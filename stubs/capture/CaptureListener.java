/** CameraX stand-in: a capture callback. */
package capture;

public interface CaptureListener {
}
