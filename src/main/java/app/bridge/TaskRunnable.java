/*
 * Carries out one small deferred action on two captured objects, chosen by kind, and casts each
 * object to the type that case expects. The actions are: sending folder progress or a lookup map
 * to Flutter, forwarding capture events and state, releasing a surface together with its texture,
 * running a runnable under a thread-local reentry flag, delivering a font or an image event, and
 * wiring camera input and output surfaces into output or renderer sessions. The input-wiring cases
 * first check GL initialization and the GL thread, so they must run on that session's GL thread.
 */
package app.bridge;

import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.CameraCaptureSession;
import android.util.Size;
import android.view.Surface;

import app.camera.FrameAvailable;
import app.capture.CaptureState;
import app.capture.StateHolder;
import io.flutter.plugin.common.MethodChannel;
import app.concurrent.SurfaceGroup;
import app.dispatch2.SurfaceCallback;
import app.executor.ReentryGuard;
import app.folders.FolderChannelHandler;
import app.function.EventConsumer;
import app.gl.SurfaceUtils;
import app.output.FrameCallbackImpl;
import app.output.FrameListener;
import app.output.OutputSession;
import app.output.OutputTarget;
import app.output.SurfaceConfig;
import app.render.RendererConfig;
import app.render.RendererSession;
import app.session.CaptureCallbackHolder;
import app.session.CompletionListener;

import androidx.core.content.res.ResourcesCompat;

import plugin.util.CameraStateHolder;
import plugin.util.ImageReady;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/* Runs one of several small tasks, picked by kind, on two captured values. */
public final class TaskRunnable implements Runnable {
    /**
     * Values 0 to 11 have their own cases, and any other value attaches a renderer output target.
     * If first or second has the wrong type for the kind, run fails with ClassCastException.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FolderChannelHandler folderChannelHandler = (FolderChannelHandler) this.first;
                // Sends second unchanged as the arguments, with no listener for Dart's reply.
                folderChannelHandler.channel.invokeMethod("treeProgress", this.second, null);
                return;
            case 1:
                ((MethodChannel.Result) this.first).success((Map) this.second);
                return;
            case 2:
                CaptureCallbackHolder captureCallbackHolder = (CaptureCallbackHolder) this.first;
                // Reports the abort with a sequence id of -1.
                captureCallbackHolder.callback.onCaptureSequenceAborted((CameraCaptureSession) this.second, -1);
                return;
            case 3:
                ((StateHolder) this.first).updateState((CaptureState) this.second);
                return;
            case 4:
                Surface surface = (Surface) this.first;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.second;
                // The surface is released before the SurfaceTexture that backs it.
                surface.release();
                surfaceTexture.release();
                return;
            case 5:
                ReentryGuard reentryGuard = (ReentryGuard) this.first;
                Runnable runnable = (Runnable) this.second;
                ThreadLocal threadLocal = reentryGuard.active;
                // The flag is set only while the runnable runs; finally removes it even when the
                // runnable throws, so the thread is not left marked.
                threadLocal.set(Boolean.TRUE);
                try {
                    runnable.run();
                    return;
                } finally {
                    threadLocal.remove();
                }
            case 6:
                OutputSession outputSession = (OutputSession) this.first;
                FrameListener frameListener = (FrameListener) this.second;
                outputSession.frameListeners.add(frameListener);
                return;
            case 7:
                OutputSession targetOutputSession = (OutputSession) this.first;
                OutputTarget outputTarget = (OutputTarget) this.second;
                // The target supplies its surface through a SurfaceCallback bound to this session.
                // The surface is then added to the GL output config and recorded in outputSurfaces
                // under its target.
                Surface targetSurface = outputTarget.getSurface(targetOutputSession.executor, new SurfaceCallback(targetOutputSession, outputTarget, 3));
                targetOutputSession.surfaceConfig.addOutputSurface(targetSurface);
                targetOutputSession.outputSurfaces.put(outputTarget, targetSurface);
                return;
            case 8:
                OutputSession requestingSession = (OutputSession) this.first;
                CameraStateHolder cameraStateHolder = (CameraStateHolder) this.second;
                // The input count rises before the GL checks below run.
                requestingSession.inputCount++;
                SurfaceConfig surfaceConfig = requestingSession.surfaceConfig;
                SurfaceUtils.checkInitialized(surfaceConfig.initialized, true);
                SurfaceUtils.checkGlThread(surfaceConfig.glThread);
                int textureId = surfaceConfig.textureId;
                // The texture is bound to the config's texture id, and the default buffer size
                // follows the camera resolution, for example 1920×1080, so incoming frames match.
                SurfaceTexture inputTexture = new SurfaceTexture(textureId);
                Size size = cameraStateHolder.resolution;
                inputTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
                Surface inputSurface = new Surface(inputTexture);
                SurfaceGroup surfaceGroup = requestingSession.executor;
                // Registers a completion listener for this session and holder, so cancellation of
                // the request reaches the session.
                cameraStateHolder.addCancellationListener(surfaceGroup, new CompletionListener(requestingSession, cameraStateHolder, 12));
                cameraStateHolder.provideSurface(inputSurface, surfaceGroup, new FrameCallbackImpl(requestingSession, cameraStateHolder, inputTexture, inputSurface));
                // Frame-available callbacks reach the session on its own handler.
                inputTexture.setOnFrameAvailableListener(requestingSession, requestingSession.handler);
                return;
            case 9:
                OutputTarget eventTarget = (OutputTarget) this.first;
                ((EventConsumer) ((AtomicReference) this.second).get()).accept(new ImageReady(eventTarget));
                return;
            case 10:
                ((ResourcesCompat.FontCallback) this.first).onFontRetrieved((Typeface) this.second);
                return;
            case 11:
                RendererSession rendererSession = (RendererSession) this.first;
                CameraStateHolder rendererStateHolder = (CameraStateHolder) this.second;
                rendererSession.inputCount++;
                RendererConfig rendererConfig = rendererSession.config;
                boolean isSecondary = rendererStateHolder.isSecondary;
                Size resolution = rendererStateHolder.resolution;
                SurfaceUtils.checkInitialized(rendererConfig.initialized, true);
                SurfaceUtils.checkGlThread(rendererConfig.glThread);
                // Secondary inputs use the secondary texture id and all others use the primary
                // one, so each input writes into its own GL texture.
                int rendererTextureId = isSecondary ? rendererConfig.secondaryTextureId : rendererConfig.primaryTextureId;
                SurfaceTexture rendererTexture = new SurfaceTexture(rendererTextureId);
                rendererTexture.setDefaultBufferSize(resolution.getWidth(), resolution.getHeight());
                Surface rendererSurface = new Surface(rendererTexture);
                FrameAvailable frameAvailable = new FrameAvailable(rendererSession, rendererTexture, rendererSurface);
                rendererStateHolder.provideSurface(rendererSurface, rendererSession.executor, frameAvailable);
                // Only the primary input drives frame callbacks.
                if (isSecondary) {
                    // The secondary texture is stored without a frame listener, so its frames do
                    // not trigger callbacks.
                    rendererSession.secondaryTexture = rendererTexture;
                    return;
                }
                rendererSession.primaryTexture = rendererTexture;
                rendererTexture.setOnFrameAvailableListener(rendererSession, rendererSession.handler);
                return;
            default:
                RendererSession targetRendererSession = (RendererSession) this.first;
                OutputTarget rendererTarget = (OutputTarget) this.second;
                // Uses the renderer's SurfaceCallback variant, then records the surface in the
                // renderer config and in outputSurfaces under its target.
                Surface rendererOutputSurface = rendererTarget.getSurface(targetRendererSession.executor, new SurfaceCallback(targetRendererSession, rendererTarget, 4));
                targetRendererSession.config.addOutputSurface(rendererOutputSurface);
                targetRendererSession.outputSurfaces.put(rendererTarget, rendererOutputSurface);
                return;
        }
    }
}
