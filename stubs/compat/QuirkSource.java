/** camera-pipe stand-in: CameraQuirks. */
package compat;

import androidx.camera.core.impl.Quirks;

public class QuirkSource {
    public final Quirks quirks = new Quirks();

    public Quirks getQuirks() {
        return quirks;
    }
}
