/** camera-pipe stand-in: the Deferred a capture-parameter update returns. */
package pending;

import java.util.concurrent.CompletableFuture;

public class PendingResult extends CompletableFuture<Object> {
}
