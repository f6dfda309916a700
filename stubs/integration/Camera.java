/** camera-pipe stand-in: CameraInfo of the camera in use. */
package integration;

public class Camera {
}
