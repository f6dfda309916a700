/** camera-pipe stand-in: the default flash and surface policies. */
package workaround;

public class Defaults {
    public static final FlashPolicy FLASH_POLICY = new FlashPolicy() {
    };
    public static final SurfacePolicy SURFACE_POLICY = new SurfacePolicy() {
    };
}
