/** CameraX stand-in: CameraCoordinator. */
package coordination;

public interface Coordinator {
}
