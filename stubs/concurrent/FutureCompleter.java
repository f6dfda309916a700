/** CameraX stand-in: CallbackToFutureAdapter.Completer. */
package concurrent;

public interface FutureCompleter {
}
