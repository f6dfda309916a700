/*
 * A Consumer that picks its behavior from kind and casts its single target field to match. The
 * branches pass a BillingResult to listeners or handlers, pass a FetchResult to a typeface
 * callback, release every consumer queued under a FetchWorker key, or forward the value unchanged.
 */
package billing.override;

import androidx.core.util.Consumer;

import java.util.ArrayList;

import provider.CallbackWithHandler;
import provider.FetchResult;
import provider.FetchWorker;

public final class ResultCallback implements Consumer {
    public final int kind;
    public Object target;

    /**
     * The request params are ignored; only the handler is kept, for the publish branch.
     */
    public ResultCallback(RequestParams params, purchase.ResultHandler handler) {
        this.kind = 1;
        this.target = handler;
    }

    /**
     * Kind 5 uses the default branch, so target must be set to a Consumer before accept is called.
     */
    public ResultCallback() {
        this.kind = 5;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            // The listener gets the billing result paired with a TwoListResult built from two
            // empty lists.
            case 0:
                ((runtime.CompletionListener) this.target).onComplete((BillingResult) obj, new runtime.TwoListResult(new ArrayList(), new ArrayList(), 4));
                return;
            // The result is wrapped by Log2.wrap and published through the handler's binder, not
            // passed to the handler itself.
            case 1:
                purchase.ResultHandler handler = (purchase.ResultHandler) this.target;
                BillingResult result = (BillingResult) obj;
                binding.CameraBinder cameraBinder = handler.binder;
                purchase.ResultPublisher.publish(support.Log2.wrap(result), cameraBinder);
                return;
            case 2:
                ((purchase.ResultHandler) this.target).onResult((BillingResult) obj);
                return;
            case 3:
                FetchResult fetchResult = (FetchResult) obj;
                // A null fetch result is replaced with FetchResult(-3), so the typeface callback
                // never sees null.
                if (fetchResult == null) {
                    fetchResult = new FetchResult(-3);
                }
                ((CallbackWithHandler) this.target).onTypefaceResult(fetchResult);
                return;
            // Here target is the key into FetchWorker.pendingRequests, and obj is the result
            // shared by every consumer waiting on it.
            case 4:
                FetchResult pendingResult = (FetchResult) obj;
                Object lock = FetchWorker.lock;
                ArrayList arrayList;
                // The lookup and the remove happen together under FetchWorker.lock, so only one
                // delivery claims a key's list. A second delivery for the same key finds nothing
                // and returns.
                synchronized (lock) {
                    collection.KeyedMap pending = FetchWorker.pendingRequests;
                    arrayList = (ArrayList) pending.get((String) this.target);
                    if (arrayList != null) {
                        pending.remove((String) this.target);
                    } else {
                        return;
                    }
                }

                // Consumers run after the lock is released, so a consumer that queues a new
                // request for the same key cannot deadlock.
                for (int i = 0; i < arrayList.size(); i++) {
                    ((Consumer) arrayList.get(i)).accept(pendingResult);
                }
                return;
            // The getClass call makes a null target fail before the value is forwarded.
            default:
                ((Consumer) this.target).getClass();
                ((Consumer) this.target).accept(obj);
                return;
        }
    }

    /**
     * The caller picks any kind, including 0, 2, 3 and 4, which no other constructor sets.
     */
    public ResultCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
