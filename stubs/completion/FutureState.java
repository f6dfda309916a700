/** androidx.concurrent stand-in: ResolvableFuture (see futures.FutureState). */
package completion;

public class FutureState extends futures.FutureState {
}
