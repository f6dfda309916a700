package app.runtime;

import app.folders.InstanceContext;
import app.suspend.ContinuationBase;

public final class OwnerContinuation extends ContinuationBase {
    public final InstanceContext owner;

    public int saved;
    public Object result;
    public int label;

    public OwnerContinuation(InstanceContext owner, ContinuationBase continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the label as resumed before re-entering
        this.label |= Integer.MIN_VALUE;
        // The re-entered call resumes from the result and the flagged label stored above, and
        // answers its own result or suspension.
        return InstanceContext.lockWithoutOwner(owner, this);
    }
}
