package app.bridge;

import android.os.Handler;
import android.webkit.WebView;

import app.channel.ResultCallback;
import lang.AttemptCounter;
import lang.FileReadResult;
import lang.ProbeState;

/**
 * One poll of the probe page. Each run makes a fresh callback that shares the same attempt
 * counter.
 */
public final class ProbePoller implements Runnable {
    public final ResultCallback reply;

    public final AttemptCounter attempts;

    public final Handler handler;

    public final WebView view;

    public final ProbeState state;

    public final FileReadResult holder;

    public ProbePoller(ProbeState probeState, WebView webView, AttemptCounter attemptCounter, Handler handler, FileReadResult fileReadResult, ResultCallback resultCallback) {
        this.state = probeState;
        this.view = webView;
        this.attempts = attemptCounter;
        this.handler = handler;
        this.holder = fileReadResult;
        this.reply = resultCallback;
    }

    @Override
    public final void run() {
        ProbeState probeState = this.state;
        // Stops rescheduling once finish has run, whether after a result, an error or the timeout.
        if (probeState.done) {
            return;
        }
        ProbeResultCallback probeResultCallback = new ProbeResultCallback(this.attempts, this.handler, this, probeState, this.holder, this.reply);
        // Returns the JSON-encoded result only after the page sets window.__done. Until then it
        // returns '', which the callback treats as not ready.
        this.view.evaluateJavascript("window.__done?JSON.stringify(window.__r):''", probeResultCallback);
    }
}
