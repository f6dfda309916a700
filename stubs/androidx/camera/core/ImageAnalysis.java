/** CameraX stand-in: ImageAnalysis, the use case that hands camera frames to its analyzer. */
package androidx.camera.core;


public final class ImageAnalysis extends UseCase {
    public final Object resolutionSelector;
    public int targetRotation;
    public Object analyzer;

    public ImageAnalysis(Object resolutionSelector, int targetRotation) {
        this.resolutionSelector = resolutionSelector;
        this.targetRotation = targetRotation;
    }
}
