/** camera-pipe stand-in: the owner of a capture. */
package runtime;

public class CaptureOwner {
}
