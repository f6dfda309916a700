/** Google datatransport stand-in: TransportContext (the backend an event goes to). */
package events;

public class BackendTarget {
    public final String backendName;

    public BackendTarget(String backendName) {
        this.backendName = backendName;
    }
}
