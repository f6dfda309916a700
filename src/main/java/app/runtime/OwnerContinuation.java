package app.runtime;

import app.folders.InstanceContext;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation extends ContinuationImpl {
    public final InstanceContext owner;

    public int saved;
    public Object result;
    public int label;

    public OwnerContinuation(InstanceContext owner, ContinuationImpl continuation) {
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
