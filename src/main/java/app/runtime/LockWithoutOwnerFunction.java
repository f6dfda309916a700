/*
 * Exposes LockImpl.lock as a Kotlin two-argument function reference taking a mutex and a
 * continuation, so it can be passed where a suspending lock call is expected.
 */
package app.runtime;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import kotlin.jvm.internal.FunctionReferenceImpl;
import app.sync.LockImpl;

public final class LockWithoutOwnerFunction extends FunctionReferenceImpl implements Function2 {
    public LockWithoutOwnerFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object mutex, Object continuation) {
        // Only the continuation is passed to lock; no owner is supplied.
        final var lockResult = ((LockImpl) mutex).lock((Continuation) continuation);
        // The suspension marker is returned unchanged so the caller suspends. Any other result
        // from lock is replaced by Unit.INSTANCE.
        if (lockResult == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return lockResult;
        }
        return Unit.INSTANCE;
    }

    /**
     * Shared instance; arity 2 matches the mutex and continuation arguments of invoke.
     */
    public static final LockWithoutOwnerFunction LOCK_WITHOUT_OWNER = new LockWithoutOwnerFunction(2, Closer.class, "lockWithoutOwner", "lockWithoutOwner(Lkotlinx/coroutines/sync/Mutex;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 1);
}
