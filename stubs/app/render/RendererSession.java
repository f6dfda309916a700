/** CameraX stand-in (camera-effects, renamed): DualSurfaceProcessor, two camera inputs rendered to its outputs (an OutputSession with a dual renderer). */
package app.render;

import android.graphics.SurfaceTexture;

public abstract class RendererSession extends app.output.OutputSession {
    public RendererConfig config;
    public SurfaceTexture primaryTexture;
    public SurfaceTexture secondaryTexture;
}
