/*
 * Two-step task that turns document URIs into paths and hands them to Flutter. The (items,
 * provider) constructor makes variant 1. That variant resolves each Uri through resolveDocument
 * and posts the collected paths to mainHandler as a variant 0 task, which the (provider, items)
 * constructor builds. Variant 0 sends the list over openFilesChannel as open, or stores it in
 * pendingPaths while the provider is not ready.
 */
package app.bridge;

import android.net.Uri;

import java.util.ArrayList;

public final class UriPathTask implements Runnable {
    public final int variant;
    public final ArrayList items; // java.util.ArrayList
    public final DocumentHandler provider; // app.bridge.DocumentHandler

    public UriPathTask(ArrayList items, DocumentHandler provider) {
        this.variant = 1;
        this.items = items;
        this.provider = provider;
    }

    public UriPathTask(DocumentHandler provider, ArrayList items) {
        this.variant = 0;
        this.provider = provider;
        this.items = items;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (variant) {
            case 0: {
                DocumentHandler provider = this.provider;
                ArrayList items = this.items;
                // Before readiness the batch is kept whole in pendingPaths, and the lock guards it
                // against other threads.
                if (!provider.ready) {
                    synchronized (provider.pendingPaths) {
                        provider.pendingPaths.add(items);
                    }
                } else {
                    provider.openFilesChannel.invokeMethod("open", items, null);
                }
                break;
            }
            default: {
                ArrayList uris = this.items;
                DocumentHandler provider = this.provider;
                ArrayList paths = new ArrayList();
                for (Object item : uris) {
                    Uri uri = (Uri) item;
                    // A URI that fails to resolve, or has no path entry so that getClass() throws
                    // on null, is skipped without stopping the rest.
                    try {
                        Object path = provider.resolveDocument(uri).get("path");
                        path.getClass();
                        paths.add((String) path);
                    } catch (Exception unused) {
                    }
                }
                // When nothing resolved, no task is posted.
                if (!paths.isEmpty()) {
                    provider.mainHandler.post(new UriPathTask(provider, paths));
                }
                break;
            }
        }
    }
}
