/** kotlinx.coroutines stand-in: the withTimeout suspend lambda of camera-pipe's runBlockingChecked. */
package app.folders;

public class TimeoutBlock {
    public final Object owner;
    public final Object block;
    public final long timeoutMs;
    public final Object continuation;

    public TimeoutBlock(Object owner, Object block, long timeoutMs, Object continuation) {
        this.owner = owner;
        this.block = block;
        this.timeoutMs = timeoutMs;
        this.continuation = continuation;
    }
}
