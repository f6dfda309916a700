/** kotlinx.coroutines stand-in: the flag that makes a continuation resume only once. */
package sync;

public class OnceGuard {
    public boolean done;
}
