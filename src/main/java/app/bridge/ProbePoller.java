/*
 * One poll of the probe page. Unless the probe has already finished, it evaluates an expression
 * that returns JSON.stringify(window.__r) once window.__done is set, and '' otherwise. The answer
 * goes to a new ProbeResultCallback. The poller passes itself to that callback so the callback can
 * repost it, and the attempts counter is the same IntRef across reposts.
 */
package app.bridge;

import android.os.Handler;
import android.webkit.WebView;

import io.flutter.plugin.common.MethodChannel;
import kotlin.jvm.internal.Ref;

public final class ProbePoller implements Runnable {
    public final MethodChannel.Result reply;

    public final Ref.IntRef attempts;

    public final Handler handler;

    public final WebView view;

    public final Ref.BooleanRef state;

    public final Ref.ObjectRef holder;

    public ProbePoller(Ref.BooleanRef probeState, WebView webView, Ref.IntRef attemptCounter, Handler handler, Ref.ObjectRef fileReadResult, MethodChannel.Result resultCallback) {
        this.state = probeState;
        this.view = webView;
        this.attempts = attemptCounter;
        this.handler = handler;
        this.holder = fileReadResult;
        this.reply = resultCallback;
    }

    @Override
    public final void run() {
        Ref.BooleanRef probeState = this.state;
        if (probeState.element) {
            return;
        }
        ProbeResultCallback probeResultCallback = new ProbeResultCallback(this.attempts, this.handler, this, probeState, this.holder, this.reply);
        this.view.evaluateJavascript("window.__done?JSON.stringify(window.__r):''", probeResultCallback);
    }
}
