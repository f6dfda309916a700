/** webview_flutter stand-in: the WebViewClient that reports to Dart through its pigeon api. */
package bridge2;

import android.webkit.WebViewClient;

public class WebViewClientHost extends WebViewClient {
    public WebViewClientApi api;
}
