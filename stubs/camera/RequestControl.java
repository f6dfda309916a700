/** camera-pipe stand-in: the use-case camera request control (capture parameters set and removed). */
package camera;

import java.util.List;
import java.util.Map;

import pending.PendingResult;

public interface RequestControl {
    PendingResult setParameters(Map parameters, ParameterType type);

    PendingResult removeParameters(List keys);
}
