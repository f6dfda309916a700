/** CameraX stand-in: camera2 DeviceQuirks; no quirk is loaded for the device this runs on. */
package camera;

import java.util.ArrayList;

import quirk.QuirkList;

public final class CameraQuirks {
    public static final QuirkList QUIRKS = new QuirkList(new ArrayList<>());

    public static QuirkList current() {
        return QUIRKS;
    }
}
