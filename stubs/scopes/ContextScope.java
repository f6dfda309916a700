/** camera-pipe stand-in: a coroutine scope. */
package scopes;

public class ContextScope implements app.coroutines.Scope {
}
