/** CameraX stand-in: LayoutSettings (DEFAULT: the camera fills the output). */
package plugin.util;

public final class LayoutSettings {
    public static final LayoutSettings DEFAULT = new LayoutSettings();
}
