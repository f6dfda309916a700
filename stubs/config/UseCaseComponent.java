/** camera-pipe stand-in: UseCaseCameraComponent's providers. */
package config;

public class UseCaseComponent {
    public inject.Provider graphContext;
    public inject.Provider sessionOverride;
    public inject.Provider sessionListener;
    public inject.Provider callbackProvider;
    public inject.Provider registryProvider;
    public inject.Provider surfaceProvider;
    public inject.Provider requesterProvider;
    public inject.Provider cameraProvider;
    public inject.Provider requestProcessor;
    public di.LazyProvider defaultControl;
    public di.LazyProvider alternateControl;
    public GraphConfig graphConfig;
}
