/** Camera stand-in: the surface state holder (see ActiveStateHolder). */
package surface;

public class SurfaceStateHolder extends ActiveStateHolder {
}
