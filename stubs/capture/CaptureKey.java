/** CameraX stand-in: the key of a capture callback. */
package capture;

public class CaptureKey {
}
