/** Google datatransport stand-in: TransportBackend. */
package registry;

public interface BackendHandle {
}
