/** CameraX stand-in: video DeviceQuirks; no quirk is loaded for the device this runs on. */
package quirks;

import java.util.ArrayList;

import quirk.QuirkList;

public final class QuirkManager {
    public static final QuirkManager instance = new QuirkManager();

    public final QuirkList quirks = new QuirkList(new ArrayList<>());

    public Object get(Class<?> type) {
        return quirks.find(type);
    }
}
