/** CameraX stand-in: a StateObservable (observers with their executors, current value). */
package encoder;

import java.util.HashMap;
import java.util.Map;

import config.ConfigHolder;

public class ExecutorRegistry {
    public final Map observers = new HashMap();
    public ConfigHolder currentConfig;
}
