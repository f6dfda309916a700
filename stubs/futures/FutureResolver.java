/** androidx.concurrent stand-in: CallbackToFutureAdapter.Resolver; the returned tag labels the future. */
package futures;

public interface FutureResolver {
    Object attachCompleter(FutureCompleter completer) throws Exception;
}
