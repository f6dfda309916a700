/** androidx.concurrent stand-in: CallbackToFutureAdapter.Completer (tag, future, cancellation future). */
package futures;

public class FutureCompleter implements concurrent.FutureCompleter {
    public Object tag;
    public TaskFuture future;
    public FutureState cancellation;

    /**
     * In this stub a successful set keeps the tag, future and cancellation references, whereas
     * androidx's completer clears them.
     */
    public boolean set(Object value) {
        return future != null && future.complete(value);
    }

    public boolean setException(Throwable error) {
        return future != null && future.setException(error);
    }

    public boolean setCancelled() {
        return future != null && future.cancel(true);
    }
}
