/** CameraX stand-in (camera-effects, renamed): releases a dual-processor input surface once the camera is done with it. */
package app.camera;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.core.util.Consumer;

import app.render.RendererSession;

public final class FrameAvailable implements Consumer<Object> {
    public final RendererSession session;
    public final SurfaceTexture texture;
    public final Surface surface;

    public FrameAvailable(RendererSession session, SurfaceTexture texture, Surface surface) {
        this.session = session;
        this.texture = texture;
        this.surface = surface;
    }

    @Override
    public void accept(Object result) {
        texture.setOnFrameAvailableListener(null);
        texture.release();
        surface.release();
        session.inputCount--;
    }
}
