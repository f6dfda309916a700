/** Camera stand-in: a request ticket with its result listener. */
package surface;

import java.util.List;

public class TicketHandler {
    public Listener listener;

    public interface Listener {
        void onError(Throwable error);

        void onResult(List result);
    }
}
