/**
 * webview_flutter_android stand-in: the HttpAuthHandler pigeon handlers (kind 0
 * useHttpAuthUsernamePassword, 1 cancel, 2 proceed). The first argument is the HttpAuthHandler,
 * or its identifier in the instance manager.
 */
package bridge2;

import android.webkit.HttpAuthHandler;

import app.camera.InstanceRegistry;

import java.util.List;

public final class HttpAuthRequestHandler implements pigeon.HostApiHandler {
    public final WebViewClientApi api;
    public final int kind;

    public HttpAuthRequestHandler(WebViewClientApi api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public Object handle(List<?> args) {
        Object instance = args.get(0);
        if (instance instanceof Number) {
            instance = ((InstanceRegistry) api.registrar.instanceManager).getInstance(((Number) instance).longValue());
        }
        HttpAuthHandler handler = (HttpAuthHandler) instance;
        switch (kind) {
            case 0:
                return handler.useHttpAuthUsernamePassword();
            case 1:
                handler.cancel();
                return null;
            // Every kind but 0 and 1 lands here as proceed; the library's per-channel handlers
            // have no such catch-all.
            default:
                handler.proceed((String) args.get(1), (String) args.get(2));
                return null;
        }
    }
}
