// Flutter embedding stand-in: FlutterEngine.
package m6;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Flutter engine stand-in: no Dart VM and no renderer. It owns the Dart executor and its messenger
 * (b_2.u), the plugin registry, and the activity-result listeners plugins add.
 */
public class c_2 extends engine.EngineImpl {
    public final Context context;
    public final k.j_2 b_2 = new k.j_2();
    public final List<w6.q_2> resultListeners = new ArrayList<>();
    /** The host activity's binding (ActivityPluginBinding), through which plugins reach the activity. */
    public binding.ActivityBinding activity;

    /** The engine's own channel handlers whose delegates the host view and activity set. */
    public final app.plugin.PluginHandler processText;
    public final app.channel.PlatformChannelHandler sensitiveContent;

    public c_2(Context context) {
        this.context = context.getApplicationContext();
        messaging.Messenger messenger = (messaging.Messenger) b_2.u;
        new app.plugin.PluginHandler(messenger, 28);
        app.plugin.PluginHandler localization = new app.plugin.PluginHandler(messenger, 27);
        localization.secondary = new app.channel.PlatformChannelHandler(new locale.LocaleHelper(this.context), 1);
        processText = new app.plugin.PluginHandler(messenger, this.context.getPackageManager());
        new app.channel.PlatformChannelHandler((engine.EngineMessenger) b_2.u, 3).target = new io.flutter.plugin.editing.g_2(this.context);
        sensitiveContent = new app.channel.PlatformChannelHandler((engine.EngineMessenger) b_2.u, 0);
    }

    /** Registers a plugin once per class and attaches it to this engine. */
    public void add(s6.b plugin) {
        if (!pluginRegistry.plugins.containsKey(plugin.getClass())) {
            pluginRegistry.plugins.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(new s6.a_2(context, this));
        }
    }
}
