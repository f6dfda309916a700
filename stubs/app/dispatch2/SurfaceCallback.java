/** CameraX stand-in (camera-effects, renamed): drops an output surface when its SurfaceOutput asks to close (kind 3: OutputSession, 4: RendererSession). */
package app.dispatch2;

import androidx.core.util.Consumer;

import app.output.OutputSession;
import app.output.OutputTarget;
import app.render.RendererSession;

public final class SurfaceCallback implements Consumer<Object> {
    public final int kind;
    public final Object session;
    public final OutputTarget target;

    public SurfaceCallback(Object session, OutputTarget target, int kind) {
        this.kind = kind;
        this.session = session;
        this.target = target;
    }

    @Override
    public void accept(Object event) {
        if (kind == 3) {
            ((OutputSession) session).outputSurfaces.remove(target);
        } else {
            ((RendererSession) session).outputSurfaces.remove(target);
        }
    }
}
