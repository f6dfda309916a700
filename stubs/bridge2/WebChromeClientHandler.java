/**
 * webview_flutter_android stand-in: WebChromeClientImpl merged with its pigeon handlers. As a
 * handler (kind 0 pigeon_defaultConstructor, 1..5 setSynchronousReturnValueFor OnShowFileChooser,
 * OnConsoleMessage, OnJsAlert, OnJsConfirm, OnJsPrompt) it serves the WebChromeClient channels; the
 * client it creates (kind -1) holds those return values and asks Dart for the files a page's file
 * chooser gets (FileChooserCallback) and for the answer to a JavaScript prompt (CallbackHandler kind 0).
 */
package bridge2;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.camera.InstanceRegistry;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.Arrays;
import java.util.List;
import kotlin.Result;
import kotlin.jvm.functions.Function1;
import result.ResultWrapper;

public class WebChromeClientHandler extends WebChromeClient implements pigeon.HostApiHandler {
    public final WebViewClientApi api;
    public final int kind;
    public final boolean[] synchronousReturnValues = new boolean[6];

    public WebChromeClientHandler(WebViewClientApi api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public Object handle(List<?> args) {
        InstanceRegistry instances = (InstanceRegistry) api.registrar.instanceManager;
        if (kind == 0) {
            instances.register(((Number) args.get(0)).longValue(), new WebChromeClientHandler(api, -1));
        } else {
            Object instance = args.get(0);
            if (instance instanceof Number) {
                instance = instances.getInstance(((Number) instance).longValue());
            }
            ((WebChromeClientHandler) instance).synchronousReturnValues[kind] = (Boolean) args.get(1);
        }
        return null;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        boolean returnValue = synchronousReturnValues[1];
        callDart("onShowFileChooser", Arrays.asList(this, webView, params), true, new FileChooserCallback(this, returnValue, callback));
        return returnValue;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (!synchronousReturnValues[5]) {
            return false;
        }
        callDart("onJsPrompt", Arrays.asList(this, view, url, message, defaultValue), false, new CallbackHandler(this, result, 0));
        return true;
    }

    /**
     * A WebChromeClient call of the pigeon Flutter API; the callback gets its Result: a failure for
     * an error reply, for none, and for a null answer where one is required.
     */
    private void callDart(String method, List<Object> args, boolean required, Function1 callback) {
        String channel = "dev.flutter.pigeon.webview_flutter_android.WebChromeClient." + method;
        new BasicMessageChannel((BinaryMessenger) api.registrar.messenger, channel, api.registrar.codec(), null).send(args, reply -> {
            List<?> list = reply instanceof List ? (List<?>) reply : null;
            Object result = list == null || list.isEmpty() ? null : list.get(0);
            if (list == null) {
                result = new Result.Failure(new WebViewFlutterError("channel-error", "Unable to establish connection on channel: '" + channel + "'.", ""));
            } else if (list.size() > 1) {
                result = new Result.Failure(new WebViewFlutterError((String) list.get(0), (String) list.get(1), list.get(2)));
            } else if (result == null && required) {
                result = new Result.Failure(new WebViewFlutterError("null-error", "Flutter api returned null value for non-null return value.", ""));
            }
            callback.invoke(new CallResult(new ResultWrapper(result)));
        });
    }
}
