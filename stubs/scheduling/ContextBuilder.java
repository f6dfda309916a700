/** Google datatransport stand-in: TransportContext.Builder; as a scheduler target, schedule records the contexts to upload. */
package scheduling;

import java.util.ArrayList;
import java.util.List;

import transport.EventContext;

public class ContextBuilder {
    public String backendName;
    public Object priority;
    public byte[] extras;
    public final List<EventContext> scheduled = new ArrayList<>();

    public ContextBuilder setBackendName(String backendName) {
        this.backendName = backendName;
        return this;
    }

    public EventContext build() {
        return new EventContext(backendName, extras, priority);
    }

    /** WorkScheduler.schedule: the context's upload is scheduled (attempt number, forced). */
    public void schedule(EventContext context, int attempt, boolean force) {
        scheduled.add(context);
    }
}
