/** camera-pipe stand-in: CameraConfig (its scheduler and camera properties). */
package config;

public class CameraConfig {
    public Object scheduler;
    public Object properties;
}
