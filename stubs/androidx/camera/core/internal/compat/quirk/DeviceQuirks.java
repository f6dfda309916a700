/** CameraX stand-in: core DeviceQuirks; no quirk is loaded for the device this runs on. */
package androidx.camera.core.internal.compat.quirk;

import java.util.ArrayList;

import quirk.QuirkList;

public final class DeviceQuirks {
    public static final QuirkList QUIRKS = new QuirkList(new ArrayList<>());
}
