/** androidx.concurrent stand-in: CallbackToFutureAdapter.Resolver as CameraX writes it (handleCompletion gets the completer; the result labels the future). */
package channels;

public interface CompletionListener extends futures.FutureResolver {
    Object handleCompletion(concurrent.FutureCompleter completer);

    @Override
    default Object attachCompleter(futures.FutureCompleter completer) {
        return handleCompletion(completer);
    }
}
