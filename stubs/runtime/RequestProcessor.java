/** camera-pipe stand-in: a capture request processor. */
package runtime;

public class RequestProcessor {
    public final integration.Camera camera;
    public final config.GraphContext graphContext;
    public final CaptureProcessor captureProcessor;
    public final integration.Threads threads;
    public final workaround.StateTracker stateTracker;

    public RequestProcessor(integration.Camera camera, config.GraphContext graphContext, CaptureProcessor captureProcessor, integration.Threads threads, workaround.StateTracker stateTracker) {
        this.camera = camera;
        this.graphContext = graphContext;
        this.captureProcessor = captureProcessor;
        this.threads = threads;
        this.stateTracker = stateTracker;
    }
}
