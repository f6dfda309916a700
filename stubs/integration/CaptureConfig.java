/** camera-pipe stand-in: the capture configuration. */
package integration;

public class CaptureConfig {
}
