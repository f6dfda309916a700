/** Guava stand-in: ListenableFuture as CameraX returns it (the futures here are CompletableFutures). */
package concurrent;

public interface CameraOutcome extends outcomes.CameraOutcome {
}
