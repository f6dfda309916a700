/** androidx.concurrent stand-in: CallbackToFutureAdapter.SafeFuture (see futures.TaskFuture). */
package completion;

public class FutureResolver extends futures.TaskFuture {
    public FutureResolver(futures.FutureCompleter completer) {
        super(completer);
    }

    public boolean fail(Throwable error) {
        return setException(error);
    }
}
