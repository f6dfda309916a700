/** kotlinx.coroutines stand-in: Job. */
package app.coroutines;

import java.util.concurrent.CancellationException;

public interface Task {
    void cancel(CancellationException cause);
}
