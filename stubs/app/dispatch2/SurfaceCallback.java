/** CameraX stand-in (camera-effects, renamed): drops an output surface when its SurfaceOutput asks to close (kind 3: OutputSession, 4: RendererSession). */
package app.dispatch2;

import androidx.core.util.Consumer;

import app.output.OutputSession;
import app.output.OutputTarget;

public final class SurfaceCallback implements Consumer<Object> {
    public final OutputSession session;
    public final OutputTarget target;

    public SurfaceCallback(OutputSession session, OutputTarget target, int kind) {
        this.session = session;
        this.target = target;
    }

    @Override
    public void accept(Object event) {
        session.outputSurfaces.remove(target);
    }
}
