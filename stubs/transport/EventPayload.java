/** Google datatransport stand-in: EventInternal with its fields (events.EventPayload is the same thing). */
package transport;

import java.util.Map;

public class EventPayload extends events.EventPayload {
    public final String key;
    public final EncodedContent content;
    public final long timestampMs;
    public final long uptimeMs;
    public final Map<String, String> attributes;
    public final Integer eventCode;

    public EventPayload(String key, EncodedContent content, long timestampMs, long uptimeMs,
            Map<String, String> attributes, Integer eventCode) {
        this.key = key;
        this.content = content;
        this.timestampMs = timestampMs;
        this.uptimeMs = uptimeMs;
        this.attributes = attributes;
        this.eventCode = eventCode;
    }

    public int getInt(String name) {
        String value = attributes.get(name);
        return value == null ? 0 : Integer.valueOf(value);
    }

    public String getString(String name) {
        String value = attributes.get(name);
        return value == null ? "" : value;
    }
}
