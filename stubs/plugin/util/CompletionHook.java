/** kotlinx.coroutines stand-in: a completion hook; complete() completes the waiting CompletableDeferred with Unit. */
package plugin.util;

public interface CompletionHook {
    void complete();
}
