/** CameraX stand-in: ProcessCameraProvider (sAppInstance, the shared instance, and its implementation). */
package androidx.camera.lifecycle;

public final class ProcessCameraProvider {
    public static final ProcessCameraProvider sAppInstance = new ProcessCameraProvider();

    public final LifecycleCameraProviderImpl lifecycleCameraProvider = new LifecycleCameraProviderImpl();
}
