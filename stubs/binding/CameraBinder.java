/** Play Billing stand-in: the binder a billing result is published to. */
package binding;

public class CameraBinder {
}
