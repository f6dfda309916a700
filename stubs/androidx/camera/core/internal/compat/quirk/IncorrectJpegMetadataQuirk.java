/** CameraX stand-in: the quirk of devices that write bad JPEG metadata. */
package androidx.camera.core.internal.compat.quirk;

public class IncorrectJpegMetadataQuirk {
}
