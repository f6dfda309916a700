/** camera-pipe stand-in: CameraComponent's bindings. */
package config;

public class UseCaseBindings {
    public inject.Provider threads;
    public inject.Provider graphSettings;
    public inject.Provider cameraState;
    public inject.Provider requestControl;
    public inject.Provider captureGraph;
    public inject.Provider captureConfig;
    public inject.Provider quirkSource;
    public inject.Provider captureControl;
    public inject.Provider camera;
    public inject.Provider captureProcessor;
    public inject.Provider stateTracker;
    public executor.SerialExecutor.Factory executorFactory;

    public workaround.StateTracker stateTracker() {
        return (workaround.StateTracker) stateTracker.get();
    }
}
