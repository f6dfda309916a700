/** kotlinx.coroutines stand-in: the coroutine builders; no coroutine runtime is here, so they fail plainly. */
package app.coroutines;

public class Builders {
    public static Object runBlocking(Dispatcher context, Object block) {
        throw new UnsupportedOperationException("Coroutines are not available here");
    }

    public static Task launch(Scope scope, Object context, Object block, int start) {
        throw new UnsupportedOperationException("Coroutines are not available here");
    }
}
