/** camera_android_camerax stand-in: the pigeon ImageAnalysis proxy API (its registrar). */
package app.camera;

import app.folders.PigeonRegistrar;

public class ImageAnalysisApi {
    public final PigeonRegistrar registrar;

    public ImageAnalysisApi(PigeonRegistrar registrar) {
        this.registrar = registrar;
    }
}
