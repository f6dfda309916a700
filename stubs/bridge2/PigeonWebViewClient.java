/**
 * webview_flutter_android stand-in: WebViewClientImpl, the WebViewClient a Dart-created instance
 * stands for. A page's request to load a URL and a server's request for a client certificate go to
 * Dart on the main thread (app.dispatch2.DispatchTask kinds 3 and 2); the web view loads the URL itself.
 */
package bridge2;

import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.dispatch2.DispatchTask;

public class PigeonWebViewClient extends WebViewClientHost {
    public PigeonWebViewClient(WebViewClientApi api) {
        this.api = api;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        api.registrar.post(new DispatchTask(this, view, request, 3));
        return false;
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        api.registrar.post(new DispatchTask(this, view, request, 2));
    }
}
