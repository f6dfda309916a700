/** CameraX stand-in: ProcessCameraProvider; b is the shared instance, a its implementation. */
package e1;

public final class h_2 {
    public static final h_2 b = new h_2();

    public final app.folders.e2_2 a = new app.folders.e2_2();
}
