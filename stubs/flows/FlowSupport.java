/** kotlinx.coroutines stand-in: the catch operator's catchImpl (the upstream's failure, or null). */
package flows;

import android.support.v4.media.session.s_2;

public final class FlowSupport {
    public static Object catchFrom(s_2 upstream, ValueCollector collector) {
        try {
            upstream.m(collector);
            return null;
        } catch (RuntimeException e) {
            return e;
        }
    }
}
