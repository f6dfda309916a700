/** CameraX stand-in: one run of Recorder's video setup. */
package app.dispatch2;

import plugin.util.CameraStateHolder;
import surface.SurfaceListener;

/**
 * run is empty here, while CameraX's setup step creates the video encoder.
 */
public class SetupVideoTask implements Runnable {
    public final RecorderSetup setup;
    public final CameraStateHolder stateHolder;
    public final SurfaceListener surfaceListener;
    public final int kind;

    public SetupVideoTask(RecorderSetup setup, CameraStateHolder stateHolder, SurfaceListener surfaceListener, int kind) {
        this.setup = setup;
        this.stateHolder = stateHolder;
        this.surfaceListener = surfaceListener;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
