/** CameraX stand-in (camera-effects, renamed): releases an input surface once the camera is done with it. */
package app.output;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.core.util.Consumer;

import plugin.util.CameraStateHolder;

public class FrameCallbackImpl implements Consumer<Object> {
    public final OutputSession session;
    public final SurfaceTexture texture;
    public final Surface surface;

    public FrameCallbackImpl(OutputSession session, CameraStateHolder request, SurfaceTexture texture, Surface surface) {
        this.session = session;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void accept(Object result) {
        texture.setOnFrameAvailableListener(null);
        texture.release();
        surface.release();
        // CameraX then checks whether the processor can now be released; this stub stops after the
        // decrement.
        session.inputCount--;
    }
}
