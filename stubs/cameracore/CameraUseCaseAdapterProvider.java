/** CameraX stand-in: the provider of camera use-case adapters (the parts a new adapter is built from). */
package cameracore;

public class CameraUseCaseAdapterProvider {
    public Object cameraRepository;
    public Object coordinator;
    public Object surfaceManager;
    public Object configFactory;
}
