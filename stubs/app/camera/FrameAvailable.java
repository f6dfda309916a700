/** CameraX stand-in (camera-effects, renamed): releases a dual-processor input surface once the camera is done with it (see FrameCallbackImpl). */
package app.camera;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import app.output.FrameCallbackImpl;
import app.render.RendererSession;

public final class FrameAvailable extends FrameCallbackImpl {
    public FrameAvailable(RendererSession session, SurfaceTexture texture, Surface surface) {
        super(session, null, texture, surface);
    }
}
