/** javax.inject stand-in: Provider. */
package providers;

public interface ValueProvider {
    Object get();
}
