/** kotlinx.coroutines stand-in: the waiters of a pending operation, under a lock. */
package sync;

import java.util.ArrayList;
import java.util.List;

public class PendingQueue {
    public final Object lock = new Object();
    public final List<Object> waiters = new ArrayList<>();
}
