/** camera-pipe stand-in: a flash policy. */
package workaround;

public interface FlashPolicy {
}
