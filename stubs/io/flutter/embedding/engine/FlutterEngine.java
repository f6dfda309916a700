// Flutter embedding stand-in: FlutterEngine.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.editing.SpellCheckPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Flutter engine stand-in: no Dart VM and no renderer. It owns the Dart executor and its messenger
 * (dartExecutor.binaryMessenger), the plugin registry, and the activity-result listeners plugins add.
 */
public class FlutterEngine {
    public final Context context;
    public final DartExecutor dartExecutor = new DartExecutor();
    public final FlutterEngineConnectionRegistry pluginRegistry = new FlutterEngineConnectionRegistry();
    public final List<PluginRegistry.ActivityResultListener> resultListeners = new ArrayList<>();
    /** The host activity's binding (ActivityPluginBinding), through which plugins reach the activity. */
    public ActivityPluginBinding activity;

    /** The engine's own channel handlers whose delegates the host view and activity set. */
    public final app.plugin.PluginHandler processText;
    public final app.channel.PlatformChannelHandler sensitiveContent;

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext();
        BinaryMessenger messenger = dartExecutor.binaryMessenger;
        new app.plugin.PluginHandler(messenger, 28);
        app.plugin.PluginHandler localization = new app.plugin.PluginHandler(messenger, 27);
        localization.secondary = new app.channel.PlatformChannelHandler(new locale.LocaleHelper(this.context), 1);
        processText = new app.plugin.PluginHandler(messenger, this.context.getPackageManager());
        new app.channel.PlatformChannelHandler(dartExecutor.binaryMessenger, 3).target = new SpellCheckPlugin(this.context);
        sensitiveContent = new app.channel.PlatformChannelHandler(dartExecutor.binaryMessenger, 0);
    }

    /** Registers a plugin once per class and attaches it to this engine. */
    public void add(FlutterPlugin plugin) {
        if (!pluginRegistry.plugins.containsKey(plugin.getClass())) {
            pluginRegistry.plugins.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, this));
        }
    }
}
