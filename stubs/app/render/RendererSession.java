/** CameraX stand-in (camera-effects, renamed): DualSurfaceProcessor, two camera inputs rendered to its outputs. */
package app.render;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import app.concurrent.SurfaceGroup;
import app.output.OutputTarget;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class RendererSession implements SurfaceTexture.OnFrameAvailableListener {
    public final Map<OutputTarget, Surface> outputSurfaces = new LinkedHashMap<>();
    public RendererConfig config;
    public SurfaceGroup executor;
    public Handler handler;
    public int inputCount;
    public SurfaceTexture primaryTexture;
    public SurfaceTexture secondaryTexture;
}
