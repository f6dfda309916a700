/** CameraX stand-in: CameraConfigs (DEFAULT: the default camera config). */
package cameracore;

public final class ConfigPresets {
    public static final ConfigPresets DEFAULT = new ConfigPresets();
}
