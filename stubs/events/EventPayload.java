/** Google datatransport stand-in: EventInternal (an event to upload). */
package events;

public class EventPayload {
}
