/** camera-pipe stand-in: a scheduler. */
package common;

public interface Scheduler {
}
