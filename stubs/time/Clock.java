/** Google datatransport stand-in: Clock (wall time or uptime in milliseconds). */
package time;

public interface Clock {
    long now();
}
