/** CameraX stand-in: a static ProcessCameraProvider.getInstance reads and does not use. */
package r0;

public final class h_2 {
    public static final Object a = new Object();
}
