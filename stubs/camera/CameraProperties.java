/** camera-pipe stand-in: CameraProperties (the camera metadata). */
package camera;

public class CameraProperties {
    public Object metadata;
}
