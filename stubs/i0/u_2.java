/** CameraX stand-in: CameraSelector. */
package i0;

public final class u_2 {
}
