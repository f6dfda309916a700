/** CameraX stand-in: the quirk of devices that pad JPEG images after the end-of-image marker (device lists not carried). */
package androidx.camera.core.internal.compat.quirk;

import java.util.HashSet;
import java.util.Set;

public class LargeJpegImageQuirk {
    /** The listed Samsung models (upper case); none are listed here. */
    public static final Set<String> a = new HashSet<>();

    /** Whether the device is one of the other listed devices; none are listed here. */
    public static boolean e() {
        return false;
    }
}
