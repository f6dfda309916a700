/** Google datatransport stand-in: TransportContext with its priority; builder() starts one. */
package transport;

import scheduling.ContextBuilder;

public class EventContext extends TransportContext {
    public final Object priority;

    public EventContext(String backendName, byte[] extras, Object priority) {
        super(backendName, extras);
        this.priority = priority;
    }

    public static ContextBuilder builder() {
        return new ContextBuilder();
    }
}
