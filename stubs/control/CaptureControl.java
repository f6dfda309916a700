/** camera-pipe stand-in: a capture control. */
package control;

public class CaptureControl {
}
