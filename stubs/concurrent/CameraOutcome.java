/** Guava stand-in: ListenableFuture as CameraX returns it (the futures here are CompletableFutures). */
package concurrent;

import java.util.concurrent.Future;

public interface CameraOutcome extends outcomes.CameraOutcome {
}
