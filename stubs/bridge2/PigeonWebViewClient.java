/** webview_flutter_android stand-in: WebViewClientImpl, the WebViewClient a Dart-created instance stands for. */
package bridge2;

public class PigeonWebViewClient extends WebViewClientHost {
    public PigeonWebViewClient(WebViewClientApi api) {
        this.api = api;
    }
}
