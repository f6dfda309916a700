/** CameraX stand-in: a wrapper around a holder. */
package wrapper;

public class Wrapper {
    public Object holder;
}
