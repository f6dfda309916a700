/** camera-pipe stand-in: CapturePipeline. */
package integration;

public class Pipeline {
    public final runtime.RequestProcessor processor;
    public final CameraState cameraState;
    public final RequestControl requestControl;
    public final CaptureGraph captureGraph;
    public final Threads threads;
    public final CaptureConfig captureConfig;
    public final workaround.FlashPolicy flashPolicy;
    public final Camera camera;
    public final inject.Provider cameraProvider;
    public final config.GraphContext graphContext;

    public Pipeline(runtime.RequestProcessor processor, CameraState cameraState, RequestControl requestControl, CaptureGraph captureGraph, Threads threads, CaptureConfig captureConfig, workaround.FlashPolicy flashPolicy, Camera camera, inject.Provider cameraProvider, config.GraphContext graphContext) {
        this.processor = processor;
        this.cameraState = cameraState;
        this.requestControl = requestControl;
        this.captureGraph = captureGraph;
        this.threads = threads;
        this.captureConfig = captureConfig;
        this.flashPolicy = flashPolicy;
        this.camera = camera;
        this.cameraProvider = cameraProvider;
        this.graphContext = graphContext;
    }
}
