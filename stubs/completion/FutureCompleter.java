/** androidx.concurrent stand-in: CallbackToFutureAdapter.Completer (see futures.FutureCompleter); state is its cancellation future. */
package completion;

public class FutureCompleter extends futures.FutureCompleter {
    public FutureState state;
}
