/** camera-pipe stand-in: a session listener. */
package integration;

public interface SessionListener {
}
