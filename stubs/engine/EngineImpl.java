/** Flutter embedding stand-in: the engine's plugin registry part (plugins keyed by class). */
package engine;

import java.util.HashMap;

public class EngineImpl {
    public static class PluginRegistry {
        public final HashMap<Class<?>, plugins.Plugin> plugins = new HashMap<>();
    }

    public final PluginRegistry pluginRegistry = new PluginRegistry();
}
