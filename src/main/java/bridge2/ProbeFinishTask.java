package bridge2;

import android.os.Handler;
import android.webkit.WebView;

import app.bridge.DeviceInfoProvider;
import io.flutter.plugin.common.MethodChannel;
import kotlin.jvm.internal.Ref;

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
            DeviceInfoProvider.finish((Ref.BooleanRef) first, (Handler) second, (Ref.ObjectRef) third, (MethodChannel.Result) fourth, null, "The probe did not finish in time.");
            return;
        }
        Ref.ObjectRef holder = (Ref.ObjectRef) first;
        String error = (String) second;
        MethodChannel.Result reply = (MethodChannel.Result) third;
        WebView view = (WebView) holder.element;
        holder.element = null;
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
