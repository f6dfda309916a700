/** kotlinx.coroutines stand-in: a suspend lambda of a flow collector (kind picks the body). */
package app.folders;

public class SuspendAction {
    public final Object owner;
    public final Object continuation;
    public final int kind;

    public SuspendAction(Object owner, Object continuation, int kind) {
        this.owner = owner;
        this.continuation = continuation;
        this.kind = kind;
    }
}
