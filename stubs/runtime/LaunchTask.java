/** camera-pipe stand-in: the suspend lambda a launched capture runs. */
package runtime;

public class LaunchTask {
    public final concurrent.FutureCompleter completer;
    public final Object continuation;
    public final integration.Session session;
    public final int timeoutMs;
    public final CaptureOwner owner;

    public LaunchTask(concurrent.FutureCompleter completer, Object continuation, integration.Session session, int timeoutMs, CaptureOwner owner) {
        this.completer = completer;
        this.continuation = continuation;
        this.session = session;
        this.timeoutMs = timeoutMs;
        this.owner = owner;
    }
}
