/** CameraX stand-in (camera-effects, renamed): DefaultSurfaceProcessor, one camera input rendered to its outputs. */
package app.output;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import app.concurrent.SurfaceGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class OutputSession implements SurfaceTexture.OnFrameAvailableListener {
    public final List<FrameListener> frameListeners = new ArrayList<>();
    public final Map<OutputTarget, Surface> outputSurfaces = new LinkedHashMap<>();
    public SurfaceConfig surfaceConfig;
    public SurfaceGroup executor;
    public Handler handler;
    public int inputCount;
}
