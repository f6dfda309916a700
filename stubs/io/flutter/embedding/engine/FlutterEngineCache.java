// Flutter embedding stand-in: FlutterEngineCache.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

/** Flutter embedding stand-in: FlutterEngineCache, the engines by id. */
public class FlutterEngineCache {
    private static final FlutterEngineCache INSTANCE = new FlutterEngineCache();

    public final Map<String, FlutterEngine> cachedEngines = new HashMap<>();

    public static FlutterEngineCache getInstance() {
        return INSTANCE;
    }

    /** Puts an engine under the id; null removes it. */
    public void put(String id, FlutterEngine engine) {
        if (engine == null) {
            cachedEngines.remove(id);
        } else {
            cachedEngines.put(id, engine);
        }
    }
}
