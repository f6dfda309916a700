/** CameraX stand-in: CallbackToFutureAdapter.Resolver. */
package concurrent;

public interface Resolver {
    Object launch(FutureCompleter completer);
}
