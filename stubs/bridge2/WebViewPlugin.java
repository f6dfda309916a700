/**
 * webview_flutter_android stand-in: the WebView plugin as the engine registers it; apis.instances is
 * its pigeon instance manager (app.camera.InstanceRegistry), which holds the Dart side's instances by
 * identifier and releases collected ones. On attach it serves the pigeon channels of the web view,
 * its clients and JavaScript channels, web storage and the HTTP auth handler, and registers the
 * "plugins.flutter.io/webview" platform view factory.
 */
package bridge2;

import app.bridge.AppUtils;
import app.camera.InstanceRegistry;
import app.folders.PigeonRegistrar;
import callback.FolderCallback;
import handlers.CallHandler;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import plugin.util.PluginUtils;

public class WebViewPlugin implements FlutterPlugin {
    public static class Apis {
        public Object instances;
    }

    public final Apis apis = new Apis();
    public PigeonRegistrar registrar;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        // The instance manager's finalization listener tells Dart which instances were collected.
        ChannelHolder dart = new ChannelHolder();
        dart.binaryMessenger = messenger;
        FolderCallback finalizationListener = new FolderCallback();
        finalizationListener.target = dart;
        InstanceRegistry instances = new InstanceRegistry(finalizationListener);
        registrar = new PigeonRegistrar();
        registrar.context = binding.getApplicationContext();
        registrar.messenger = messenger;
        registrar.codec = new pigeon.ChannelCodec() {
        };
        registrar.instanceManager = instances;
        registrar.registry = instances;
        apis.instances = instances;
        WebViewClientApi api = new WebViewClientApi();
        api.registrar = registrar;
        api.host = registrar;
        setUp(messenger, api);
        CallHandler.registerViewFactory(messenger, "plugins.flutter.io/webview", new PlatformViewResolver(instances));
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        setUp(binding.getBinaryMessenger(), null);
        if (apis.instances != null) {
            ((InstanceRegistry) apis.instances).disposed = true;
            ((InstanceRegistry) apis.instances).clear();
        }
        apis.instances = null;
    }

    /** A null api removes the handlers. */
    private static void setUp(BinaryMessenger messenger, WebViewClientApi api) {
        PluginUtils.Companion.setUpHttpAuthHandlerMessages(messenger, api);
        AppUtils.setupWebChromeClientChannels(messenger, api);
        MessageCodec codec = api != null ? api.registrar.codec() : new unnamed.DefaultCodec(8);
        new BasicMessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebStorage.instance", codec, null)
                .setMessageHandler(api == null ? null : new MultiplexHandler(api, 5));
        new BasicMessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_defaultConstructor", codec, null)
                .setMessageHandler(api == null ? null : new MultiplexHandler(api, 0));
        for (int i = 0; i < WebViewHandler.METHODS.length; i++) {
            new BasicMessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android." + WebViewHandler.METHODS[i], codec, null)
                    .setMessageHandler(api == null ? null : new WebViewHandler(api, i));
        }
    }
}
