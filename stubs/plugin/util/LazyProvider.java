/** Dagger stand-in: a lazily computed Provider. */
package plugin.util;

public interface LazyProvider extends providers.ValueProvider {
}
