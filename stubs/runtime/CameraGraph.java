/** camera-pipe stand-in: CameraGraph. */
package runtime;

public class CameraGraph {
}
