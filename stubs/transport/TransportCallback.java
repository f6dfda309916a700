/** Google datatransport stand-in: TransportScheduleCallback. */
package transport;

public interface TransportCallback {
}
