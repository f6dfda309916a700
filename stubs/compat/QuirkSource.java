/** camera-pipe stand-in: CameraQuirks. */
package compat;

public class QuirkSource {
    public final camera.Quirks quirks = new camera.Quirks();

    public camera.Quirks getQuirks() {
        return quirks;
    }
}
