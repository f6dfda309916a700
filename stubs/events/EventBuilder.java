/** Google datatransport stand-in: EventInternal.Builder. */
package events;

import java.util.Map;

public final class EventBuilder {
    public Map attributes;
    public long timestampMs;
    public long uptimeMs;
    public String name;
    public transport.EncodedContent content;

    /**
     * This stub has no missing-property check, unlike the datatransport AutoValue builder, which
     * throws.
     */
    public transport.EventPayload build() {
        return new transport.EventPayload(name, content, timestampMs, uptimeMs, attributes, null);
    }
}
