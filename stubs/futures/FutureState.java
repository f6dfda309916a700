/** androidx.concurrent stand-in: ResolvableFuture (the completer's cancellation future). */
package futures;

import java.util.concurrent.CompletableFuture;

public class FutureState extends CompletableFuture<Object> {
}
