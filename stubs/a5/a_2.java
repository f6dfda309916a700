/** CameraX stand-in: ProcessCameraProvider's initialization callback (kind 16): a failed start lets the next call try again. */
package a5;

import androidx.camera.core.impl.utils.futures.FutureCallback;

public final class a_2 implements FutureCallback {
    public final app.folders.e2_2 provider;
    public final int kind;

    public a_2(app.folders.e2_2 provider, int kind) {
        this.provider = provider;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
    }

    @Override
    public void onFailure(Throwable error) {
        synchronized (provider.p) {
            provider.q = null;
        }
    }
}
