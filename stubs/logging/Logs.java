/** CameraX stand-in: Logger (see Log2). */
package logging;

public final class Logs extends Log2 {
}
