/** camera_android_camerax stand-in: the pigeon ImageAnalysis proxy API (its registrar supplies the codec). */
package app.camera;

public class ImageAnalysisApi {
    public interface Registrar {
        messaging.Codec getCodec();
    }

    public final Registrar registrar;

    public ImageAnalysisApi(Registrar registrar) {
        this.registrar = registrar;
    }
}
