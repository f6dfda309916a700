/** CameraX stand-in: CameraXExecutors (b is directExecutor). */
package r0;

public final class q_2 {
    private static final s0.b DIRECT = new s0.b();

    public static s0.b b() {
        return DIRECT;
    }
}
