/** Flutter embedding stand-in: the engine's plugin registry (plugins keyed by class). */
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.HashMap;

public class FlutterEngineConnectionRegistry {
    public final HashMap<Class<?>, FlutterPlugin> plugins = new HashMap<>();
}
