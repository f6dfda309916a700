/** Kotlin stdlib stand-in: ContinuationImpl. */
package app.suspend;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class ContinuationBase extends ContinuationImpl implements app.continuation.Continuation {
    public ContinuationBase(ContinuationBase completion) {
        super(completion);
    }
}
