/** camera-pipe stand-in (unknown): an event type CallbackSwitch only casts to. */
package b0;

public final class l1_2 {
}
