/*
 * A Runnable whose kind, set at construction, picks one of three static BillingConnection steps or
 * a fetch-and-post path. The generic receiver, argument and extra fields are cast to whatever that
 * branch needs, so they must match the kind.
 */
package billing.override;

import android.os.Handler;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public Object receiver;
    public Object argument;
    public Object extra;

    public DispatchRunnable(BillingConnection connection, Object argument, Object extra, int kind) {
        this.kind = kind;
        this.receiver = connection;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * Kind 3 goes to the default branch. Its receiver, argument and extra stay null until the
     * caller assigns them.
     */
    public DispatchRunnable() {
        this.kind = 3;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BillingConnection.deliverResult((BillingConnection) this.receiver, (QueryParams) this.argument, (runtime.CompletionListener) this.extra);
                return;
            case 1:
                BillingConnection.processRequest((BillingConnection) this.receiver, (RequestParams) this.argument, (purchase.ResultHandler) this.extra);
                return;
            case 2:
                BillingConnection.completeRequest((BillingConnection) this.receiver, (RequestParams) this.argument, (purchase.ResultHandler) this.extra);
                return;
            // Kinds 3 and above land here. A FetchTask that throws gives a null result instead of
            // an exception, and that null is still posted to the Handler wrapped in a kind-4
            // DeliverTask with the ResultCallback.
            default:
                Object obj = null;
                try {
                    obj = ((provider.FetchTask) this.receiver).call();
                } catch (Exception unused) {
                }
                ((Handler) this.extra).post(new tasks.DeliverTask((ResultCallback) this.argument, obj, 4));
                return;
        }
    }
}
