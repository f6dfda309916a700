/** camera-pipe stand-in: javax.inject.Provider. */
package inject;

public interface Provider {
    Object get();
}
