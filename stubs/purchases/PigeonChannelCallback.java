/** in_app_purchase stand-in: the reply of a pigeon Flutter API call, handed on as its outcome (e7.o0_2). */
package purchases;

import io.flutter.plugin.common.BasicMessageChannel;
import java.util.List;
import kotlin.jvm.functions.Function1;

public class PigeonChannelCallback implements BasicMessageChannel.Reply {
    public final Function1 callback;
    public final String channelName;
    public final int kind;

    public PigeonChannelCallback(Function1 callback, String channelName, int kind) {
        this.callback = callback;
        this.channelName = channelName;
        this.kind = kind;
    }

    @Override
    public void reply(Object reply) {
        Throwable error = null;
        if (!(reply instanceof List)) {
            error = new IllegalStateException("channel-error: Unable to establish connection on channel: '" + channelName + "'.");
        } else if (((List) reply).size() > 1) {
            // Pigeon fails with a FlutterError that keeps code, message and details, but here the
            // details are dropped.
            error = new IllegalStateException(((List) reply).get(0) + ": " + ((List) reply).get(1));
        }
        callback.invoke(new e7.o0_2(error));
    }
}
