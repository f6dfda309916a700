/** kotlinx.coroutines stand-in: a suspend lambda run after a collector is cancelled (kind picks the body). */
package app.folders;

public class SuspendTask {
    public final Object owner;
    public final Object continuation;
    public final int kind;

    public SuspendTask(Object owner, Object continuation, int kind) {
        this.owner = owner;
        this.continuation = continuation;
        this.kind = kind;
    }
}
