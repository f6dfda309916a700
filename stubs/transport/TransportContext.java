/** Google datatransport stand-in: TransportContext with its extras (events.BackendTarget is the same thing). */
package transport;

public class TransportContext extends events.BackendTarget {
    public final byte[] extras;

    public TransportContext(String backendName, byte[] extras) {
        super(backendName);
        this.extras = extras;
    }
}
