/** CameraX stand-in: Recorder's video setup attempt. */
package app.dispatch2;

import androidx.camera.video.Recorder;
import plugin.util.CameraStateHolder;
import surface.SurfaceListener;

public class RecorderSetup {
    public boolean ready;
    public int retryCount;
    public CameraStateHolder stateHolder;
    public SurfaceListener surfaceListener;
    public Recorder session;
}
