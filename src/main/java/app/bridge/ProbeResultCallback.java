/*
 * Handles one answer from ProbePoller's evaluation and decides whether to poll again or end the
 * probe through DeviceInfoProvider.finish.
 */
package app.bridge;

import android.os.Handler;
import android.webkit.ValueCallback;

import io.flutter.plugin.common.MethodChannel;
import kotlin.jvm.internal.Ref;

public final class ProbeResultCallback implements ValueCallback {
    public final MethodChannel.Result reply;

    public final Ref.IntRef attempts;

    public final Handler handler;

    public final ProbePoller poller;

    public final Ref.BooleanRef state;

    public final Ref.ObjectRef holder;

    public ProbeResultCallback(Ref.IntRef attemptCounter, Handler handler, ProbePoller probePoller, Ref.BooleanRef probeState, Ref.ObjectRef fileReadResult, MethodChannel.Result resultCallback) {
        this.attempts = attemptCounter;
        this.handler = handler;
        this.poller = probePoller;
        this.state = probeState;
        this.holder = fileReadResult;
        this.reply = resultCallback;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // evaluateJavascript hands back the result as JSON text, so '' arrives as "\"\"" and an
        // undefined result as "null".
        String answer = (String) value;
        Handler handler = this.handler;
        Ref.BooleanRef probeState = this.state;
        Ref.ObjectRef fileReadResult = this.holder;
        MethodChannel.Result resultCallback = this.reply;
        // An empty answer means the page has not finished yet; poll again up to 24 times
        if (answer == null || answer.equals("null") || answer.equals("\"\"")) {
            // The counter starts at 0, so the 25th empty answer takes it to 25 and ends the probe.
            // With the first poll at 300 ms and 250 ms gaps, that is about 6.3 s plus evaluation
            // time.
            this.attempts.element++;
            if (this.attempts.element > 24) {
                DeviceInfoProvider.finish(probeState, handler, fileReadResult, resultCallback, null, "The probe page did not answer in time.");
                return;
            } else {
                handler.postDelayed(this.poller, 250L);
                return;
            }
        }
        // A non-empty answer is passed on in its encoded form: the page's JSON string wrapped once
        // more as a JSON string literal.
        DeviceInfoProvider.finish(probeState, handler, fileReadResult, resultCallback, answer, null);
    }
}
