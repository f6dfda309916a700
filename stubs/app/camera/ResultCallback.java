/** webview_flutter stand-in: a pigeon reply callback (kind 9: removeStrongReference, which only logs a failure). */
package app.camera;

import android.util.Log;
import io.flutter.plugin.common.BasicMessageChannel;

import java.util.List;

public class ResultCallback implements BasicMessageChannel.Reply {
    public final Object target;
    public final int kind;

    public ResultCallback(LongRef target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** The reply is the pigeon envelope: [value] on success, [code, message, details] on error. */
    @Override
    public void reply(Object reply) {
        if (!(reply instanceof List) || ((List<?>) reply).size() > 1) {
            Log.e("PigeonInstanceManager", "Failed to remove Dart strong reference with identifier: " + ((LongRef) target).value);
        }
    }
}
