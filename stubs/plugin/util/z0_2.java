/** kotlinx.coroutines stand-in: a completion hook; a() completes the waiting CompletableDeferred with Unit. */
package plugin.util;

public interface z0_2 {
    void a();
}
