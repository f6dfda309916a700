/** camera-pipe stand-in: a camera state watcher. */
package integration;

public class StateWatcher {
    public final config.GraphContext graphContext;
    public final workaround.StateTracker stateTracker;

    public StateWatcher(config.GraphContext graphContext, workaround.StateTracker stateTracker) {
        this.graphContext = graphContext;
        this.stateTracker = stateTracker;
    }
}
