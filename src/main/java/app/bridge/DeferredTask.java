/*
 * Background work item whose kind selects one of three jobs, reusing six untyped fields with a
 * different meaning per kind. Kind 0 builds an off-screen WebView probe, whose outcome flows
 * through ProbeWebViewClient, ProbePoller and ProbeResultCallback to DeviceInfoProvider.finish.
 * Kind 1 checks a document tree folder and lists its children, posting the reply to the main
 * handler. Any other kind forwards its fields to InstanceContext.register. The second constructor
 * fixes kind 1 and names the fields for the folder job.
 */
package app.bridge;

import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.webkit.WebView;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import app.dispatch3.DispatchTask;
import app.folders.FolderChannelHandler;
import app.folders.InstanceContext;
import kotlin.jdk7.AutoCloseableKt;
import bridge2.ProbeFinishTask;
import keys.ContextKey;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import values.ContextValue;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object callback;

    public final Object key;

    public final Object holder;

    public final Object owner;

    public final Object signal;

    public final Object uriText;

    /**
     * Generic constructor; the caller must pass objects whose types match the casts of the chosen
     * kind in run, or run fails with a ClassCastException.
     */
    public DeferredTask(Object owner, Object holder, Object signal, Object uriText, Object key, Object callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
        this.signal = signal;
        this.uriText = uriText;
        this.key = key;
        this.callback = callback;
    }

    public DeferredTask(String treeUri, MethodCall call, FolderChannelHandler folders, CancellationSignal signal, String id, MethodChannel.Result callback) {
        this.kind = 1;
        this.uriText = treeUri;
        this.owner = call;
        this.holder = folders;
        this.signal = signal;
        this.key = id;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DeviceInfoProvider deviceInfoProvider = (DeviceInfoProvider) this.owner;
                Ref.ObjectRef fileReadResult = (Ref.ObjectRef) this.holder;
                Handler handler = (Handler) this.signal;
                String script = (String) this.uriText;
                Ref.BooleanRef probeState = (Ref.BooleanRef) this.key;
                MethodChannel.Result resultCallback = (MethodChannel.Result) this.callback;
                try {
                    // The view is built on the application context and placed in the shared
                    // holder, so every finishing path receives the same instance.
                    WebView webView = new WebView(deviceInfoProvider.activity.getApplicationContext());
                    fileReadResult.element = webView;
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.getSettings().setAllowFileAccess(false);
                    webView.setWebViewClient(new ProbeWebViewClient(script, handler, probeState, fileReadResult, resultCallback));
                    // The page content is inline; the base URL under the reserved .invalid domain
                    // only gives it an https origin.
                    webView.loadDataWithBaseURL("https://probe.invalid/", "<!doctype html><html><body>probe</body></html>", "text/html", "utf-8", null);
                    // This second path is posted 8 seconds out with the same state flag, holder
                    // and reply. It is independent of the poller, which gives up after 25 empty
                    // answers: the first comes at 300 ms, then one every 250 ms, about 6.3 s in
                    // all.
                    handler.postDelayed(new ProbeFinishTask(probeState, handler, fileReadResult, resultCallback, 7), 8000L);
                } catch (Throwable th) {
                    // Any failure while setting up the view, including an Error, is reported
                    // through finish with the exception's class name and message, e.g. "Could not
                    // create a web view: RuntimeException boom".
                    DeviceInfoProvider.finish(probeState, handler, fileReadResult, resultCallback, null, "Could not create a web view: " + th.getClass().getSimpleName() + " " + th.getMessage());
                }
                return;
            }
            case 1: {
                String treeUriText = (String) this.uriText;
                MethodCall call = (MethodCall) this.owner;
                FolderChannelHandler folders = (FolderChannelHandler) this.holder;
                Handler mainHandler = folders.mainHandler;
                ConcurrentHashMap.KeySetView cancelledIds = folders.cancelledIds;
                ConcurrentHashMap signals = folders.signals;
                CancellationSignal cancellationSignal = (CancellationSignal) this.signal;
                String id = (String) this.key;
                MethodChannel.Result listCallback = (MethodChannel.Result) this.callback;
                try {
                    Uri treeUri = Uri.parse(treeUriText);
                    // Only content URIs that name a document tree are accepted; anything else
                    // fails and is reported through ErrorReportTask.
                    if (!Intrinsics.areEqual(treeUri.getScheme(), "content") || !DocumentsContract.isTreeUri(treeUri)) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    String documentId = (String) call.argument("documentId");
                    // Without a documentId argument the listing starts at the tree's root
                    // document.
                    if (documentId == null) {
                        documentId = DocumentsContract.getTreeDocumentId(treeUri);
                    }
                    Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                    // The query takes this request's cancellation signal, so cancelling that
                    // signal aborts it.
                    Cursor cursor = folders.activity.getContentResolver().query(documentUri, new String[]{"mime_type"}, null, null, null, cancellationSignal);
                    if (cursor == null) {
                        throw new FileNotFoundException();
                    }
                    // The cursor is closed on failure without hiding the original exception
                    try {
                        // A missing or empty cursor is treated as file-not-found, and a MIME type
                        // other than directory as a bad argument.
                        if (!cursor.moveToFirst()) {
                            throw new FileNotFoundException();
                        }
                        if (!Intrinsics.areEqual(cursor.getString(0), "vnd.android.document/directory")) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                    } catch (Throwable th) {
                        AutoCloseableKt.closeFinally(cursor, th);
                        throw th;
                    }
                    cursor.close();
                    documentId.getClass();
                    ArrayList children = folders.listChildren(treeUri, documentId, cancellationSignal);
                    // Results and errors are posted to the main handler rather than delivered from
                    // this worker thread, since Flutter channel replies belong on the platform
                    // thread.
                    mainHandler.post(new DispatchTask(listCallback, children, 28));
                } catch (Exception e) {
                    mainHandler.post(new ErrorReportTask(listCallback, folders, e, 3));
                } finally {
                    // The two-argument remove drops the entry only if it still maps to this
                    // request's signal, so a newer request that reused the id keeps its own
                    // signal.
                    signals.remove(id, cancellationSignal);
                    cancelledIds.remove(id);
                }
                return;
            }
            default:
                ((InstanceContext) this.owner).register((ContextKey) this.holder, (ContextKey) this.signal, (ContextValue) this.uriText, (ContextValue) this.key, (Map.Entry) this.callback);
                return;
        }
    }
}
