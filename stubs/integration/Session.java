/** camera-pipe stand-in: a use case camera session. */
package integration;

public class Session {
    public final config.GraphContext graphContext;
    public final Threads threads;
    public final SessionListener listener;
    public final inject.Provider callbackProvider;
    public final inject.Provider registryProvider;
    public final inject.Provider surfaceProvider;

    public Session(config.GraphContext graphContext, Threads threads, SessionListener listener, inject.Provider callbackProvider, inject.Provider registryProvider, inject.Provider surfaceProvider) {
        this.graphContext = graphContext;
        this.threads = threads;
        this.listener = listener;
        this.callbackProvider = callbackProvider;
        this.registryProvider = registryProvider;
        this.surfaceProvider = surfaceProvider;
    }
}
