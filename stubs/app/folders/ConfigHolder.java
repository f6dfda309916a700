/** CameraX stand-in: a camera-pipe configuration. */
package app.folders;

public class ConfigHolder {
}
