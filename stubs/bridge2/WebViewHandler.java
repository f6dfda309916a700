/**
 * webview_flutter_android stand-in: WebViewProxyApi's pigeon handlers, with JavaScriptChannel's
 * constructor (kind 0 WebView.pigeon_defaultConstructor, 1 loadData, 2 loadDataWithBaseUrl,
 * 3 loadUrl, 4 setWebViewClient, 5 setWebChromeClient, 6 addJavaScriptChannel,
 * 7 JavaScriptChannel.pigeon_defaultConstructor). A constructor registers the new instance under
 * the Dart side's identifier; the other calls get the instances themselves.
 */
package bridge2;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.camera.InstanceRegistry;

import java.util.List;
import java.util.Map;

public final class WebViewHandler implements pigeon.HostApiHandler {
    public static final String[] METHODS = {"WebView.pigeon_defaultConstructor", "WebView.loadData", "WebView.loadDataWithBaseUrl",
        "WebView.loadUrl", "WebView.setWebViewClient", "WebView.setWebChromeClient", "WebView.addJavaScriptChannel",
        "JavaScriptChannel.pigeon_defaultConstructor"};

    public final WebViewClientApi api;
    public final int kind;

    public WebViewHandler(WebViewClientApi api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public Object handle(List<?> args) {
        InstanceRegistry instances = (InstanceRegistry) api.registrar.instanceManager;
        switch (kind) {
            case 0:
                // Here a plain WebView is built from the registrar's context, unlike the plugin,
                // which builds its WebViewPlatformView subclass so the instance can also serve as
                // a platform view.
                instances.register(((Number) args.get(0)).longValue(), new WebView(api.registrar.context));
                return null;
            case 1:
                ((WebView) args.get(0)).loadData((String) args.get(1), (String) args.get(2), (String) args.get(3));
                return null;
            case 2:
                ((WebView) args.get(0)).loadDataWithBaseURL((String) args.get(1), (String) args.get(2), (String) args.get(3),
                        (String) args.get(4), (String) args.get(5));
                return null;
            case 3:
                ((WebView) args.get(0)).loadUrl((String) args.get(1), (Map<String, String>) args.get(2));
                return null;
            case 4:
                ((WebView) args.get(0)).setWebViewClient((WebViewClient) args.get(1));
                return null;
            case 5:
                ((WebView) args.get(0)).setWebChromeClient((WebChromeClient) args.get(1));
                return null;
            case 6: {
                JsMessageBridge channel = (JsMessageBridge) args.get(1);
                ((WebView) args.get(0)).addJavascriptInterface(channel, channel.name);
                return null;
            }
            default:
                instances.register(((Number) args.get(0)).longValue(), new JsMessageBridge((String) args.get(1), api));
                return null;
        }
    }
}
