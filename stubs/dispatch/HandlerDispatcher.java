/** kotlinx-coroutines-android stand-in: HandlerContext (a dispatcher posting to a Handler). */
package dispatch;

import android.os.Handler;

public class HandlerDispatcher {
    public final Handler handler;

    public HandlerDispatcher(Handler handler) {
        this.handler = handler;
    }
}
