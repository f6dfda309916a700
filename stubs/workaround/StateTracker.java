/** camera-pipe stand-in: a state tracker. */
package workaround;

public class StateTracker {
}
