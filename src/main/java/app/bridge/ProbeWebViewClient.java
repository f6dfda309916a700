/*
 * Drives the probe page. When the page finishes loading, it runs the probe script without awaiting
 * a result and schedules the first ProbePoller 300 ms later with a fresh attempt counter. A load
 * error ends the probe through DeviceInfoProvider.finish with the error description.
 */
package app.bridge;

import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.flutter.plugin.common.MethodChannel;
import kotlin.jvm.internal.Ref;
import names.StateNames;

public final class ProbeWebViewClient extends WebViewClient {
    public final String script;

    public final Handler handler;

    public final Ref.BooleanRef state;

    public final Ref.ObjectRef holder;

    public final MethodChannel.Result reply;

    public ProbeWebViewClient(String script, Handler handler, Ref.BooleanRef probeState, Ref.ObjectRef fileReadResult, MethodChannel.Result resultCallback) {
        this.script = script;
        this.handler = handler;
        this.state = probeState;
        this.holder = fileReadResult;
        this.reply = resultCallback;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        webView.getClass();
        webView.evaluateJavascript(this.script, null);
        Handler handler = this.handler;
        // Each page-finished event starts its own poller with its own counter; the shared state
        // flag still allows only one reply.
        handler.postDelayed(new ProbePoller(this.state, webView, new Ref.IntRef(), handler, this.holder, this.reply), 300L);
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        webView.getClass();
        DeviceInfoProvider.finish(this.state, this.handler, this.holder, this.reply, null, StateNames.concat("The blank test page failed to load: ", description));
    }
}
