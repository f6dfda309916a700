/** CameraX stand-in (camera-effects, renamed): OpenGlRenderer, its state and output surfaces. */
package app.output;

import android.view.Surface;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SurfaceConfig {
    public final AtomicBoolean initialized = new AtomicBoolean();
    public Thread glThread;
    public int textureId;

    public abstract void addOutputSurface(Surface surface);
}
