/** Library stand-in: merged one-method callbacks (datatransport Uploader kinds 9/10: the batch done, the per-key counts). */
package tasks;

import androidx.camera.core.impl.ImageReaderProxy;

public class CompletionListener implements ImageReaderProxy.OnImageAvailableListener {
    public final Object target;
    public final Object value;
    public final int kind;

    public CompletionListener(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    /** Kind 8 (CameraX): a wrapped reader's image-available event, forwarded as the wrapper's (target). */
    @Override
    public void onImageAvailable(ImageReaderProxy source) {
        ((ImageReaderProxy.OnImageAvailableListener) value).onImageAvailable((ImageReaderProxy) target);
    }
}
