/** camera-pipe stand-in: UseCaseCamera controller. */
package integration;

public class CameraController {
    public final inject.Provider surfaceProvider;
    public final inject.Provider cameraProvider;
    public final config.GraphContext graphContext;
    public final inject.Provider callbackProvider;
    public final Threads threads;
    public final common.Scheduler scheduler;

    public CameraController(inject.Provider surfaceProvider, inject.Provider cameraProvider, config.GraphContext graphContext, inject.Provider callbackProvider, Threads threads, common.Scheduler scheduler) {
        this.surfaceProvider = surfaceProvider;
        this.cameraProvider = cameraProvider;
        this.graphContext = graphContext;
        this.callbackProvider = callbackProvider;
        this.threads = threads;
        this.scheduler = scheduler;
    }
}
