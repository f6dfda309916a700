/** Google datatransport stand-in: TransportBackend. */
package backend;

public interface TransportBackend {
}
