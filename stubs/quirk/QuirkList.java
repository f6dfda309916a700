/** CameraX stand-in: Quirks, the quirks loaded for this device. */
package quirk;

import java.util.ArrayList;
import java.util.List;

public class QuirkList {
    public final List<Object> quirks;

    public QuirkList(List<Object> quirks) {
        this.quirks = new ArrayList<>(quirks);
    }

    /** The first loaded quirk of the class, or null. */
    public Object find(Class<?> type) {
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) {
                return quirk;
            }
        }
        return null;
    }
}
