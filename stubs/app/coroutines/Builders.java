/** kotlinx.coroutines stand-in: the coroutine builders; no coroutine runtime is here, so they fail plainly. */
package app.coroutines;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Job;

public class Builders {
    public static Object runBlocking(CoroutineDispatcher context, Object block) {
        throw new UnsupportedOperationException("Coroutines are not available here");
    }

    public static Job launch(Scope scope, Object context, Object block, int mask) {
        throw new UnsupportedOperationException("Coroutines are not available here");
    }
}
