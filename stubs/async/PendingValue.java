/** kotlinx.coroutines stand-in: Deferred (the real interface; getCompleted reads its value). */
package async;

public interface PendingValue extends kotlinx.coroutines.Deferred<Object> {
}
