/** Google datatransport stand-in: BackendRegistry (the backend serving a backend name). */
package backend;

public interface BackendRegistry {
    TransportBackend backendFor(String name);
}
