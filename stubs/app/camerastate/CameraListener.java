/** Camera stand-in: a listener that closes camera entries (its resolver). */
package app.camerastate;

import app.folders.UriResolver;

public class CameraListener {
    public UriResolver resolver;
}
