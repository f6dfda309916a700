/** CameraX stand-in: LayoutSettings (DEFAULT: the camera fills the output). */
package plugin.util;

public final class AudioCallback {
    public static final AudioCallback DEFAULT = new AudioCallback();
}
