/** CameraX stand-in: a handle that points back at its owner. */
package app.handles;

public class Handle {
    public Object owner;
}
