/** camera-pipe stand-in: CameraComponent. */
package config;

public class CameraComponent {
    public CameraConfig config;
}
