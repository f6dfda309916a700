/** kotlinx.coroutines stand-in: CompletableDeferred (the real interface). */
package async;

public interface CompletableValue extends kotlinx.coroutines.CompletableDeferred<Object> {
}
