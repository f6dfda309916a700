/** quill_native_bridge_android stand-in: the plugin; it serves the QuillNativeBridgeApi channels with a PluginHandler (kind 0, the clipboard). */
package app.plugin;

import bridge.QuillBridgeSetup;

public final class ClipboardPlugin implements s6.b {
    @Override
    public void onAttachedToEngine(s6.a_2 binding) {
        QuillBridgeSetup.setUp(QuillBridgeSetup.instance, binding.getBinaryMessenger(), new PluginHandler(binding.getApplicationContext()));
    }

    @Override
    public void onDetachedFromEngine(s6.a_2 binding) {
        QuillBridgeSetup.setUp(QuillBridgeSetup.instance, binding.getBinaryMessenger(), null);
    }
}
