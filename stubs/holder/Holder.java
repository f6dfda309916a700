/** CameraX stand-in: a holder of one value. */
package holder;

public class Holder {
    public Object value;
}
