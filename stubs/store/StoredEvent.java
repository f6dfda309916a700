/** Google datatransport stand-in: PersistedEvent (a stored event). */
package store;

public final class StoredEvent {
    public final long id;
    public final transport.EventPayload payload;

    public StoredEvent(long id, transport.EventPayload payload) {
        this.id = id;
        this.payload = payload;
    }
}
