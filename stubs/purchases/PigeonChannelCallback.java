/** in_app_purchase stand-in: the reply of a pigeon Flutter API call, handed on as its outcome (e7.o0_2). */
package purchases;

import java.util.List;

public class PigeonChannelCallback implements w6.b.Reply {
    public final y7.l_2 callback;
    public final String channelName;
    public final int kind;

    public PigeonChannelCallback(y7.l_2 callback, String channelName, int kind) {
        this.callback = callback;
        this.channelName = channelName;
        this.kind = kind;
    }

    @Override
    public void e(Object reply) {
        Throwable error = null;
        if (!(reply instanceof List)) {
            error = new IllegalStateException("channel-error: Unable to establish connection on channel: '" + channelName + "'.");
        } else if (((List) reply).size() > 1) {
            error = new IllegalStateException(((List) reply).get(0) + ": " + ((List) reply).get(1));
        }
        callback.f(new e7.o0_2(error));
    }
}
