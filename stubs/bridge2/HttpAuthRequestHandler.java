/**
 * webview_flutter_android stand-in: the HttpAuthHandler pigeon handlers (kind 0
 * useHttpAuthUsernamePassword, 1 cancel, 2 proceed). The first argument is the HttpAuthHandler,
 * or its identifier in the instance manager.
 */
package bridge2;

import android.webkit.HttpAuthHandler;

import app.camera.AnalysisResult;
import app.camera.InstanceRegistry;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class HttpAuthRequestHandler implements channels.PigeonCallHandler {
    public final WebViewClientApi api;
    public final int kind;

    public HttpAuthRequestHandler(WebViewClientApi api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public void onPigeonCall(Object message, messaging.ChannelCall reply) {
        List<?> args = (List<?>) message;
        List<Object> wrapped;
        try {
            Object instance = args.get(0);
            if (instance instanceof Number) {
                instance = ((InstanceRegistry) api.registrar.instanceManager).getInstance(((Number) instance).longValue());
            }
            HttpAuthHandler handler = (HttpAuthHandler) instance;
            switch (kind) {
                case 0:
                    wrapped = Collections.singletonList(handler.useHttpAuthUsernamePassword());
                    break;
                case 1:
                    handler.cancel();
                    wrapped = Collections.singletonList(null);
                    break;
                default:
                    handler.proceed((String) args.get(1), (String) args.get(2));
                    wrapped = Collections.singletonList(null);
                    break;
            }
        } catch (WebViewFlutterError e) {
            wrapped = Arrays.asList(e.code, e.message, e.details);
        } catch (Throwable e) {
            wrapped = AnalysisResult.wrapError(e);
        }
        reply.reply(wrapped);
    }
}
