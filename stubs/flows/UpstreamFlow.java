/** kotlinx.coroutines stand-in: an upstream Flow (collect); nothing here builds one with values. */
package flows;

public class UpstreamFlow {
    public Object collect(Object collector) {
        return null;
    }
}
