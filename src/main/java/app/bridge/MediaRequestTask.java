/*
 * Carries out one of three document requests for a Flutter method call and posts the reply through
 * the provider's mainHandler. Variant 0 resolves a content URI into an info map with
 * resolveDocument. Variant 1 builds PNG thumbnail bytes and prefers the system thumbnail. Any
 * other variant looks up the stored URI for a path in the provider's JSON index. Failures are
 * posted as an ErrorReportTask for variant 0 and as EmptyResultReporter replies for the others.
 */
package app.bridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Size;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.dispatch3.DispatchTask;

import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;

import com.ixvora.nurviewer.MainActivity;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.json.JSONObject;

public final class MediaRequestTask implements Runnable {
    public final int variant;
    public final MethodCall request;
    public final DocumentHandler provider; // app.bridge.DocumentHandler
    public final MethodChannel.Result callback;

    public MediaRequestTask(MethodCall request, DocumentHandler provider, MethodChannel.Result callback, int variant) {
        this.variant = variant;
        this.request = request;
        this.provider = provider;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                MethodCall request = this.request;
                DocumentHandler provider = this.provider;
                Handler mainHandler = provider.mainHandler;
                MethodChannel.Result callback = this.callback;
                try {
                    String uriText = (String) request.argument("uri");
                    // A null argument becomes an empty string so Uri.parse gets non-null input;
                    // the scheme check below then decides.
                    Uri uri = Uri.parse(uriText != null ? uriText : "");
                    // Any scheme other than content throws, and the catch turns it into an error
                    // reply.
                    if (Intrinsics.areEqual(uri.getScheme(), "content")) {
                        Map uriInfo = provider.resolveDocument(uri);
                        mainHandler.post(new CallbackResultTask(callback, uriInfo, 0));
                    } else {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                } catch (Exception e) {
                    // ErrorReportTask variant 0 takes the code from DocumentHandler.errorCode.
                    mainHandler.post(new ErrorReportTask(callback, provider, e, 0));
                }
                break;
            case 1:
                MethodCall thumbnailCall = this.request;
                DocumentHandler thumbnailProvider = this.provider;
                Handler thumbnailHandler = thumbnailProvider.mainHandler;
                MainActivity activity = thumbnailProvider.activity;
                MethodChannel.Result thumbnailCallback = this.callback;
                try {
                    String uriText = (String) thumbnailCall.argument("uri");
                    Uri uri = Uri.parse(uriText != null ? uriText : "");
                    if (!Intrinsics.areEqual(uri.getScheme(), "content")) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    // The holder object itself, not its bytes, is handed to DispatchTask below;
                    // element stays null until a loader succeeds.
                    Ref.ObjectRef fileReadResult = new Ref.ObjectRef();
                    // ContentResolver.loadThumbnail exists from API 29; older devices use
                    // FileThumbnails only.
                    if (Build.VERSION.SDK_INT >= 29) {
                        // A failed system thumbnail falls through to the loader below.
                        try {
                            Bitmap systemThumbnail = activity.getContentResolver().loadThumbnail(
                                    uri,
                                    new Size(256, 256),
                                    null
                            );
                            // Throws NullPointerException on a null bitmap, which the inner catch
                            // turns into the fallback.
                            systemThumbnail.getClass();
                            ByteArrayOutputStream byteArrayOutputStream =
                                    new ByteArrayOutputStream();
                            try {
                                systemThumbnail.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                            } finally {
                                // Recycled in finally so the bitmap is freed even when compress
                                // throws.
                                systemThumbnail.recycle();
                            }
                            fileReadResult.element = byteArrayOutputStream.toByteArray();
                        } catch (Exception ignored) {
                        }
                    }
                    // Reached on API levels below 29, or when the system thumbnail failed.
                    if (fileReadResult.element == null) {
                        fileReadResult.element = FileThumbnails.loadThumbnail(activity, uri);
                    }
                    thumbnailHandler.post(new DispatchTask(thumbnailCallback, fileReadResult, 24));
                } catch (Exception e) {
                    // Every failure, a non-content URI included, gets EmptyResultReporter variant
                    // 0 rather than an error code.
                    thumbnailHandler.post(new EmptyResultReporter(thumbnailCallback, 0));
                }
                break;
            default:
                MethodCall sourceCall = this.request;
                DocumentHandler sourceProvider = this.provider;
                MethodChannel.Result sourceCallback = this.callback;
                try {
                    String path = (String) sourceCall.argument("path");
                    if (path == null) {
                        path = "";
                    }
                    Object sourceUri;
                    // readIndex runs under indexLock, so it is excluded from other code that takes
                    // the same lock.
                    synchronized (sourceProvider.indexLock) {
                        JSONObject entry = sourceProvider.readIndex().optJSONObject(path);
                        // An entry without uri gives an empty string from optString; a missing
                        // entry gives null.
                        sourceUri = entry != null ? entry.optString("uri") : null;
                    }
                    sourceProvider.mainHandler.post(new DispatchTask(sourceCallback, sourceUri, 25));
                } catch (Exception e) {
                    sourceProvider.mainHandler.post(new EmptyResultReporter(sourceCallback, 2));
                }
                break;
        }
    }
}
