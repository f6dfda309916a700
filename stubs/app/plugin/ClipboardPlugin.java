/** quill_native_bridge_android stand-in: the plugin; it serves the QuillNativeBridgeApi channels with a PluginHandler (kind 0, the clipboard). */
package app.plugin;

import bridge.QuillBridgeSetup;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

public final class ClipboardPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        QuillBridgeSetup.setUp(QuillBridgeSetup.instance, binding.getBinaryMessenger(), new PluginHandler(binding.getApplicationContext()));
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        QuillBridgeSetup.setUp(QuillBridgeSetup.instance, binding.getBinaryMessenger(), null);
    }
}
