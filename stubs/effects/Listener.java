/** Library stand-in: a registered listener. */
package effects;

public interface Listener {
}
