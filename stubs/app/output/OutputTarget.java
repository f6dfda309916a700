/** CameraX stand-in (camera-effects, renamed): SurfaceOutput, a surface the processor renders into. */
package app.output;

import android.view.Surface;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public interface OutputTarget {
    Surface getSurface(Executor executor, Consumer listener);
}
