/** camera-pipe stand-in: the capture graph. */
package integration;

public class CaptureGraph {
}
