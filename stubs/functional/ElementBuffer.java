/** CameraX stand-in: a pool of elements. */
package functional;

public interface ElementBuffer {
}
