/** androidx.core stand-in: a task that hands a result to a callback (kind picks the body). */
package tasks;

import billing.override.ResultCallback;

public class DeliverTask implements Runnable {
    public final ResultCallback callback;
    public final Object result;
    public final int kind;

    public DeliverTask(ResultCallback callback, Object result, int kind) {
        this.callback = callback;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.accept(result);
    }
}
