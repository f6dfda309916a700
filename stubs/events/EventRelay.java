/** Flutter embedding stand-in: the holder of an event stream's current sink. */
package events;

import messaging.EventOutlet;

public class EventRelay {
    public EventOutlet sink;
}
