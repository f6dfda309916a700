package app.bridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Size;

import app.channel.MethodCall;
import app.channel.ResultCallback;

import app.dispatch3.DispatchTask;

import app.lang.FileReadResult;
import app.lang.ObjectUtils;

import com.ixvora.nurviewer.MainActivity;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Runs a document request off the main thread and posts the outcome through the provider's main
 * handler. Variant 0 returns document info and variant 1 a thumbnail. Any other variant returns
 * the stored URI for a path.
 */
public final class MediaRequestTask implements Runnable {
    public final int variant;
    public final MethodCall request;       // app.channel.MethodCall
    public final DocumentHandler provider; // app.bridge.DocumentHandler
    public final ResultCallback callback;  // app.channel.ResultCallback

    public MediaRequestTask(MethodCall request, DocumentHandler provider, ResultCallback callback, int id) {
        this.variant = id;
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
                ResultCallback callback = this.callback;
                try {
                    String str = (String) request.argument("uri");
                    // A missing uri parses as an empty URI with no scheme, so it fails the content
                    // check.
                    Uri uri = Uri.parse(str != null ? str : "");
                    if (ObjectUtils.areEqual(uri.getScheme(), "content")) {
                        Map uriInfo = provider.resolveDocument(uri);
                        mainHandler.post(new CallbackResultTask(callback, uriInfo, 0));
                    } else {
                        // Any non-content URI is reported through the error path.
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                } catch (Exception exc) {
                    mainHandler.post(new ErrorReportTask(callback, provider, exc, 0));
                }
                break;
            case 1:
                MethodCall call = this.request;
                DocumentHandler provider2 = this.provider;
                Handler mainHandler2 = provider2.mainHandler;
                MainActivity main = provider2.activity;
                ResultCallback callback2 = this.callback;
                try {
                    String str2 = (String) call.argument("uri");
                    Uri parse = Uri.parse(str2 != null ? str2 : "");
                    if (!ObjectUtils.areEqual(parse.getScheme(), "content")) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    FileReadResult fileReadResult = new FileReadResult();
                    // API 29 and later try the system thumbnail at 256x256 first.
                    if (Build.VERSION.SDK_INT >= 29) {
                        // A failed system thumbnail falls through to the loader below.
                        try {
                            Bitmap loadThumbnail = io.flutter.plugin.platform.o_2.b(
                                    main.getContentResolver(),
                                    parse,
                                    new Size(256, 256)
                            );
                            loadThumbnail.getClass();
                            ByteArrayOutputStream byteArrayOutputStream =
                                    new ByteArrayOutputStream();
                            try {
                                // PNG is lossless, so the quality value is ignored. The bitmap is
                                // recycled even if compression throws.
                                loadThumbnail.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                            } finally {
                                loadThumbnail.recycle();
                            }
                            fileReadResult.value = byteArrayOutputStream.toByteArray();
                        } catch (Exception exc2) {
                        }
                    }
                    // Also reached on older API levels, and when the system path threw.
                    if (fileReadResult.value == null) {
                        List items = FileThumbnails.VIDEO_EXTENSIONS;
                        fileReadResult.value = FileThumbnails.loadThumbnail(main, parse);
                    }
                    mainHandler2.post(new DispatchTask(callback2, fileReadResult, 24));
                } catch (Exception exc3) {
                    // Any failure, including a non-content URI, goes to EmptyResultReporter
                    // instead of an error with a code.
                    mainHandler2.post(new EmptyResultReporter(callback2, 0));
                }
                break;
            default:
                MethodCall request2 = this.request;
                DocumentHandler provider3 = this.provider;
                ResultCallback callback3 = this.callback;
                try {
                    String str3 = (String) request2.argument("path");
                    if (str3 == null) {
                        str3 = "";
                    }
                    Object obj;
                    // Reads the index under indexLock so it does not interleave with other holders
                    // of that lock.
                    synchronized (provider3.indexLock) {
                        JSONObject optJSONObject = provider3.readIndex().optJSONObject(str3);
                        // An unknown path gives null, and an entry without a uri gives an empty
                        // string.
                        obj = optJSONObject != null ? optJSONObject.optString("uri") : null;
                    }
                    provider3.mainHandler.post(new DispatchTask(callback3, obj, 25));
                } catch (Exception exc4) {
                    provider3.mainHandler.post(new EmptyResultReporter(callback3, 2));
                }
                break;
        }
    }
}
