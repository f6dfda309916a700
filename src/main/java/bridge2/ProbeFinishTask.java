package bridge2;

import android.os.Handler;
import android.webkit.WebView;

import app.bridge.DeviceInfoProvider;
import channels.PigeonResultCallback;
import lang.FileReadResult;
import lang.ProbeState;

/**
 * The end of a compatibility probe. Kind 7 is the 8000 ms timeout (state, handler, holder, reply).
 * Kind 8 (holder, error, reply, value) tears the probe web view down and answers the probe call.
 */
public final class ProbeFinishTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ProbeFinishTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void run() {
        if (kind == 7) {
            DeviceInfoProvider.finish((ProbeState) first, (Handler) second, (FileReadResult) third, (PigeonResultCallback) fourth, null, "The probe did not finish in time.");
            return;
        }
        FileReadResult holder = (FileReadResult) first;
        String error = (String) second;
        PigeonResultCallback reply = (PigeonResultCallback) third;
        WebView view = (WebView) holder.view;
        holder.view = null;
        if (view != null) {
            view.stopLoading();
            view.destroy();
        }
        if (error != null) {
            reply.error("failed", error, null);
        } else {
            reply.success(fourth);
        }
    }
}
