/** camera-pipe stand-in: CameraInfo of the camera in use (its lens facing: 0 front, 1 back). */
package integration;

public class Camera {
    public final int lensFacing;

    public Camera(int lensFacing) {
        this.lensFacing = lensFacing;
    }
}
