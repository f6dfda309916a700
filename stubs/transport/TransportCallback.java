/** Google datatransport stand-in: TransportScheduleCallback. */
package transport;

public interface TransportCallback {
    /** Told null once the event is scheduled, or the error that stopped it. */
    void onSchedule(Exception error);
}
