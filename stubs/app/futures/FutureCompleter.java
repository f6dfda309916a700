/** androidx.concurrent stand-in: CallbackToFutureAdapter.Completer under another name (see futures.FutureCompleter). */
package app.futures;

public class FutureCompleter extends futures.FutureCompleter {
}
