/** camera_android_camerax stand-in: PigeonApiCameraSelector (its registrar). */
package camera;

import app.folders.PigeonRegistrar;

public class CameraSelectorApi {
    public PigeonRegistrar registrar;
}
