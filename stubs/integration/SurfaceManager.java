/** camera-pipe stand-in: UseCaseSurfaceManager. */
package integration;

public class SurfaceManager {
    public final Threads threads;
    public final metadata.CameraProperties properties;
    public final workaround.SurfacePolicy surfacePolicy;
    public final runtime.StreamRegistry registry;

    public SurfaceManager(Threads threads, metadata.CameraProperties properties, workaround.SurfacePolicy surfacePolicy, runtime.StreamRegistry registry) {
        this.threads = threads;
        this.properties = properties;
        this.surfacePolicy = surfacePolicy;
        this.registry = registry;
    }
}
