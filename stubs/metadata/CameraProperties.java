/** camera-pipe stand-in: CameraProperties. */
package metadata;

public class CameraProperties {
}
