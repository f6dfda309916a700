/** webview_flutter stand-in: PigeonApiWebViewClient (its registrar). */
package bridge2;

import app.folders.PigeonRegistrar;

public class WebViewClientApi {
    public PigeonRegistrar registrar;

    /** The registrar again, as the pigeon handlers reach its instance manager (host.registry). */
    public PigeonRegistrar host;
}
