/** CameraX stand-in: core DeviceQuirks; no quirk is loaded for the device this runs on. */
package cameracore;

import java.util.ArrayList;

import quirk.QuirkList;

public final class CoreQuirks {
    public static final QuirkList QUIRKS = new QuirkList(new ArrayList<>());
}
