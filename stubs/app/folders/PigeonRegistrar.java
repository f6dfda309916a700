/** webview_flutter and camera_android_camerax stand-in: the pigeon ProxyApiRegistrar (context, instance manager, messenger, codec). */
package app.folders;

import io.flutter.plugin.common.MessageCodec;

public class PigeonRegistrar extends InstanceContext {
    public android.content.Context context;
    public Object instanceManager;
    public Object messenger;
    public pigeon.ChannelCodec codec;

    public pigeon.ChannelCodec codec() {
        return codec;
    }

    /** The same instance manager under the name the webview handlers read (host.registry). */
    public Object registry;

    /** runOnMainThread */
    public void post(Runnable task) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(task);
    }

    /** codec() under the name AppUtils' pigeon setup reads. */
    @Override
    public MessageCodec getCodec() {
        return codec;
    }
}
