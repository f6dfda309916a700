/*
 * Receives the outcome of a file chooser request as a CallResult and forwards it to a WebView
 * ValueCallback. A failure is reported through InstanceContext.reportError. When multiple is set,
 * a list of path strings is turned into a Uri array for the callback.
 */
package bridge2;

import android.net.Uri;
import android.webkit.ValueCallback;

import app.folders.InstanceContext;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

public final class FileChooserCallback implements Function1 {
    public final WebChromeClientHandler owner;
    public final boolean multiple;
    public final ValueCallback callback;

    public FileChooserCallback(WebChromeClientHandler owner, boolean multiple, ValueCallback callback) {
        this.owner = owner;
        this.multiple = multiple;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object value) {
        CallResult payload = (CallResult) value;
        if (payload.isFailure) {
            InstanceContext context = this.owner.api.registrar;
            Throwable throwable = payload.error;
            Objects.requireNonNull(throwable);
            context.getClass();
            InstanceContext.reportError(throwable);
        } else {
            List paths = (List) payload.value;
            Objects.requireNonNull(paths);
            if (this.multiple) {
                Uri[] uris = new Uri[paths.size()];

                for (int index = 0; index < paths.size(); index++) {
                    // Each path string is parsed with Uri.parse into the same index, so two paths
                    // give a two-element array in their original order.
                    uris[index] = Uri.parse((String) paths.get(index));
                }

                this.callback.onReceiveValue(uris);
            }
        }

        return null;
    }
}
