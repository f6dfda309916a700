package results;

import android.os.Handler;
import android.os.Looper;

import app.bridge.AnkiDroidBridge;
import io.flutter.plugin.common.MethodChannel;
import app.dispatch2.DispatchTask;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The reply of one "nurviewer/ankidroid" request. reply posts DispatchTask kind 16 to the main
 * thread, which answers only the first reply, frees AnkiDroidBridge.busy and drops the answer
 * once the bridge is cancelled.
 * success is MainActivity's answer on the main thread (permission result, onDestroy's "cancelled"
 * after it cancelled the bridge): first reply only too, but it is not dropped.
 */
public class ResultHandler {
    public AnkiDroidBridge api;
    public MethodChannel.Result callback;
    public AtomicBoolean replied;

    public void reply(Map result) {
        new Handler(Looper.getMainLooper()).post(new DispatchTask(this, api, result, 16));
    }

    public void success(Map result) {
        if (replied.compareAndSet(false, true)) {
            AnkiDroidBridge.busy.set(false);
            callback.success(result);
        }
    }
}
