/** CameraX stand-in: the step (kind 5) that starts CameraX and gives its initialization future. */
package app.folders;

import androidx.arch.core.util.Function;

public class a3_2 implements Function {
    public final i0.y_2 cameraX;
    public final int kind;

    public a3_2(i0.y_2 cameraX, int kind) {
        this.cameraX = cameraX;
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        return cameraX.getInitializeFuture();
    }
}
