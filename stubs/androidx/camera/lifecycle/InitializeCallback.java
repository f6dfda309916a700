/** CameraX stand-in: ProcessCameraProvider's initialization callback (kind 16): a failed start lets the next call try again. */
package androidx.camera.lifecycle;

import androidx.camera.core.impl.utils.futures.FutureCallback;

public final class InitializeCallback implements FutureCallback {
    public final LifecycleCameraProviderImpl provider;
    public final int kind;

    public InitializeCallback(LifecycleCameraProviderImpl provider, int kind) {
        this.provider = provider;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Throwable error) {
        synchronized (provider.lock) {
            provider.cameraXInitializeFuture = null;
        }
    }
}
