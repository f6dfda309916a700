/** Flutter embedding stand-in: EventChannel.EventSink. */
package messaging;

public interface EventOutlet {
}
