/** Google datatransport stand-in: TransportBackend.decorate (adds backend metadata to an event). */
package backends;

import events.EventPayload;

public interface PayloadDecorator {
    EventPayload decorate(EventPayload event);
}
