/** CameraX stand-in: ProcessCameraProvider's step (kind 0) that keeps the initialized CameraX and context. */
package e1;

import android.content.Context;
import androidx.arch.core.util.Function;

public final class c_2 implements Function {
    public final app.folders.e2_2 provider;
    public final i0.y_2 cameraX;
    public final Context context;
    public final int kind;

    public c_2(app.folders.e2_2 provider, i0.y_2 cameraX, Context context, int kind) {
        this.provider = provider;
        this.cameraX = cameraX;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        provider.cameraX = cameraX;
        provider.context = context.getApplicationContext();
        return null;
    }
}
