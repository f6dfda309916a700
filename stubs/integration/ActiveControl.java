/** camera-pipe stand-in: the active control of a use case camera. */
package integration;

public interface ActiveControl {
}
