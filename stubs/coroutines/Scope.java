/** kotlinx.coroutines stand-in: CoroutineScope under another name. */
package coroutines;

public interface Scope extends app.coroutines.Scope {
}
