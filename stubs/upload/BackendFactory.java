/** Google datatransport stand-in: the CCT backend (its clocks, its endpoint, and the decoration of events). */
package upload;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class BackendFactory implements backend.TransportBackend {
    public final time.Clock wallClock;
    public final time.Clock uptimeClock;
    public final URL endpoint;

    protected BackendFactory(URL endpoint, time.Clock wallClock, time.Clock uptimeClock) {
        this.endpoint = endpoint;
        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
    }

    /** The event with the device fields the upload reads added. */
    public abstract transport.EventPayload prepare(transport.EventPayload event);

    public static URL forUrl(String url) {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Invalid url: " + url, e);
        }
    }
}
