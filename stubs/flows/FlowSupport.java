/** kotlinx.coroutines stand-in: the catch operator's catchImpl (the upstream's failure, or null). */
package flows;

public final class FlowSupport {
    public static Object catchFrom(UpstreamFlow upstream, ValueCollector collector) {
        try {
            upstream.collect(collector);
            return null;
        } catch (RuntimeException e) {
            return e;
        }
    }
}
