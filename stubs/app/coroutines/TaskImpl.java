/** kotlinx.coroutines stand-in: JobSupport. */
package app.coroutines;

import java.util.concurrent.CancellationException;

public class TaskImpl implements Task {
    public boolean cancelled;

    @Override
    public void cancel(CancellationException cause) {
        cancelled = true;
    }
}
