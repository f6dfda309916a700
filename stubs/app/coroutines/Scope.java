/** kotlinx.coroutines stand-in: CoroutineScope. */
package app.coroutines;

public interface Scope {
}
