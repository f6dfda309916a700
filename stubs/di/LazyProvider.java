/** camera-pipe stand-in: dagger.Lazy. */
package di;

public interface LazyProvider {
    Object get();
}
