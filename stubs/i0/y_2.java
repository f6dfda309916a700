/** CameraX stand-in: CameraX. With no camera hardware there is nothing to set up, so it is ready at once. */
package i0;

import android.content.Context;

public final class y_2 {
    public final Context context;

    public y_2(Context context, Object configProvider) {
        this.context = context;
    }

    public q5.b getInitializeFuture() {
        return t0.f_2.immediateFuture(null);
    }
}
