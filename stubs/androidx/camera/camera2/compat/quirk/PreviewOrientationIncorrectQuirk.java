/** CameraX stand-in: a device quirk. */
package androidx.camera.camera2.compat.quirk;

public class PreviewOrientationIncorrectQuirk {
}
