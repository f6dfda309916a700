/** camera-pipe stand-in: a capture processor. */
package runtime;

public class CaptureProcessor {
}
