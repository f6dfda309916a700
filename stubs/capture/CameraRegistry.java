/** CameraX stand-in: CameraRepository as CameraX's shutdown uses it (cameras by id, the ones releasing, the deinit future). */
package capture;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CameraRegistry extends app.camerastate.EnumMapper {
    public final Map<String, CameraSession> cameras = new LinkedHashMap<>();
    /** The cameras still releasing (the same set as members). */
    public final Set<Object> pending = members;
    public concurrent.FutureCompleter deinitCompleter;
    public outcomes.CameraOutcome outcome;
}
