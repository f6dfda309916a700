/** CameraX stand-in: the states of a camera-pipe initialization. */
package app.folders;

public enum CameraState {
    PENDING,
    CREATING,
    CREATED
}
