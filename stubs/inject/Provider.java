/** camera-pipe stand-in: javax.inject.Provider (see providers.ValueProvider). */
package inject;

public interface Provider extends providers.ValueProvider {
}
