/** CameraX stand-in: the quirk of devices whose codec needs an explicit data space. */
package androidx.camera.video.internal.compat.quirk;

public class MediaCodecDefaultDataSpaceQuirk {
}
