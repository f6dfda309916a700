package results;

import android.os.Handler;
import android.os.Looper;

import app.bridge.AnkiDroidBridge;
import app.channel.ResultCallback;
import app.dispatch2.DispatchTask;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The reply of one "nurviewer/ankidroid" request (also named events.Listener and
 * handlers.ResultHandler). reply posts DispatchTask kind 16 to the main thread, which answers only
 * the first reply, frees AnkiDroidBridge.started and drops the answer once the bridge is cancelled.
 */
public class ResultHandler {
    public AnkiDroidBridge api;
    public ResultCallback callback;
    public AtomicBoolean replied;

    public void reply(Map result) {
        new Handler(Looper.getMainLooper()).post(new DispatchTask(this, api, result, 16));
    }

    public void success(Map result) {
        reply(result);
    }
}
