/** kotlinx.coroutines stand-in: CoroutineDispatcher. */
package app.coroutines;

public interface Dispatcher {
}
