/**
 * webview_flutter_android stand-in: WebChromeClientImpl merged with its pigeon handlers. As a
 * handler (kind 0 pigeon_defaultConstructor, 1..5 setSynchronousReturnValueFor OnShowFileChooser,
 * OnConsoleMessage, OnJsAlert, OnJsConfirm, OnJsPrompt) it serves the WebChromeClient channels; the
 * client it creates (kind -1) holds those return values.
 */
package bridge2;

import android.webkit.WebChromeClient;

import app.camera.AnalysisResult;
import app.camera.InstanceRegistry;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WebChromeClientHandler extends WebChromeClient implements w6.b {
    public final WebViewClientApi api;
    public final int kind;
    public final boolean[] synchronousReturnValues = new boolean[6];

    public WebChromeClientHandler(WebViewClientApi api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public void h(Object message, w6.b.Reply reply) {
        List<?> args = (List<?>) message;
        List<Object> wrapped;
        try {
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
            wrapped = Collections.singletonList(null);
        } catch (WebViewFlutterError e) {
            wrapped = Arrays.asList(e.code, e.message, e.details);
        } catch (Throwable e) {
            wrapped = AnalysisResult.wrapError(e);
        }
        reply.e(wrapped);
    }
}
