/** CameraX stand-in: a camera coordinator listener (and the provider that owns it). */
package observers;

public class CameraListener {
    public Object owner;
}
