package app.bridge;

import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.webkit.WebView;

import app.channel.MethodCall;
import app.channel.ResultCallback;
import app.dispatch3.DispatchTask;
import app.folders.FolderChannelHandler;
import app.folders.InstanceContext;
import app.runtime.Closer;
import bridge2.ProbeFinishTask;
import keys.ContextKey;
import lang.FileReadResult;
import lang.ObjectUtils;
import lang.ProbeState;
import values.ContextValue;

import com.ixvora.nurviewer.MainActivity;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runnable with three jobs chosen by kind. 0 builds the probe web view, 1 lists a folder's
 * children, and any other kind registers a context entry. Each kind casts the shared fields to its
 * own types.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object callback;

    public final Object key;

    public final Object holder;

    public final Object owner;

    public final Object signal;

    public final Object uriText;

    /**
     * Arguments map in order to owner, holder, signal, uriText, key and callback.
     */
    public DeferredTask(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, int i) {
        this.kind = i;
        this.owner = obj;
        this.holder = obj2;
        this.signal = obj3;
        this.uriText = obj4;
        this.key = obj5;
        this.callback = obj6;
    }

    /**
     * Folder listing constructor; always kind 1.
     */
    public DeferredTask(String str, MethodCall call, FolderChannelHandler handler, CancellationSignal cancellationSignal, String str2, ResultCallback resultCallback) {
        this.kind = 1;
        this.uriText = str;
        this.owner = call;
        this.holder = handler;
        this.signal = cancellationSignal;
        this.key = str2;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                DeviceInfoProvider deviceInfoProvider = (DeviceInfoProvider) this.owner;
                FileReadResult fileReadResult = (FileReadResult) this.holder;
                Handler handler = (Handler) this.signal;
                String str = (String) this.uriText;
                ProbeState probeState = (ProbeState) this.key;
                ResultCallback resultCallback = (ResultCallback) this.callback;
                try {
                    // Built on the application context so the view holds no reference to the
                    // activity.
                    WebView webView2 = new WebView(deviceInfoProvider.activity.getApplicationContext());
                    fileReadResult.view = webView2;
                    webView2.getSettings().setJavaScriptEnabled(true);
                    // JavaScript is needed for the probe script; file access stays off.
                    webView2.getSettings().setAllowFileAccess(false);
                    webView2.setWebViewClient(new ProbeWebViewClient(str, handler, probeState, fileReadResult, resultCallback));
                    // The page is given inline, with a base URL under the reserved .invalid
                    // domain, so nothing is fetched from the network.
                    webView2.loadDataWithBaseURL("https://probe.invalid/", "<!doctype html><html><body>probe</body></html>", "text/html", "utf-8", null);
                    // The 8000 ms timeout is posted whatever the load does. It shares probeState
                    // with the poller, and finish delivers only the first outcome.
                    handler.postDelayed(new ProbeFinishTask(probeState, handler, fileReadResult, resultCallback, 7), 8000L);
                } catch (Throwable th) {
                    // Any Throwable is turned into a finish call, so the reply is still answered
                    // exactly once.
                    DeviceInfoProvider.finish(probeState, handler, fileReadResult, resultCallback, null, "Could not create a web view: " + th.getClass().getSimpleName() + " " + th.getMessage());
                }
                return;
            }
            case 1: {
                String str2 = (String) this.uriText;
                MethodCall call = (MethodCall) this.owner;
                FolderChannelHandler handler2 = (FolderChannelHandler) this.holder;
                Handler handler3 = (Handler) handler2.mainHandler;
                ConcurrentHashMap.KeySetView keySetView = (ConcurrentHashMap.KeySetView) handler2.cancelledIds;
                ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) handler2.signals;
                CancellationSignal cancellationSignal = (CancellationSignal) this.signal;
                String str3 = (String) this.key;
                ResultCallback resultCallback2 = (ResultCallback) this.callback;
                try {
                    Uri parse = Uri.parse(str2);
                    // Only content tree URIs are accepted; anything else fails and is reported
                    // through the error task.
                    if (!ObjectUtils.areEqual(parse.getScheme(), "content") || !DocumentsContract.isTreeUri(parse)) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    // Without a documentId argument, the tree's root document is listed.
                    String str4 = (String) call.argument("documentId");
                    if (str4 == null) {
                        str4 = DocumentsContract.getTreeDocumentId(parse);
                    }
                    Uri buildDocumentUriUsingTree = DocumentsContract.buildDocumentUriUsingTree(parse, str4);
                    // The cancellation signal lets a cancel abort the query.
                    Cursor query = ((MainActivity) handler2.activity).getContentResolver().query(buildDocumentUriUsingTree, new String[]{"mime_type"}, null, null, null, cancellationSignal);
                    if (query == null) {
                        throw new FileNotFoundException();
                    }
                    // The cursor is closed on failure without hiding the original exception
                    try {
                        if (!query.moveToFirst()) {
                            throw new FileNotFoundException();
                        }
                        // The target must be a directory; a file gives IllegalArgumentException.
                        if (!ObjectUtils.areEqual(query.getString(0), "vnd.android.document/directory")) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                    } catch (Throwable th) {
                        Closer.closeSuppressed(query, th);
                        throw th;
                    }
                    // This close covers success only; the catch above closes the cursor on
                    // failure.
                    query.close();
                    str4.getClass();
                    ArrayList listChildren = handler2.listChildren(parse, str4, cancellationSignal);
                    // Results and errors are posted to the main handler so the callback runs on
                    // its thread.
                    handler3.post(new DispatchTask(resultCallback2, listChildren, 28));
                } catch (Exception e) {
                    handler3.post(new ErrorReportTask(resultCallback2, handler2, e, 3));
                } finally {
                    // Runs on success, failure and cancel. remove(key, value) drops the entry only
                    // if it still holds this signal, so a newer request under the same key is left
                    // alone.
                    concurrentHashMap.remove(str3, cancellationSignal);
                    keySetView.remove(str3);
                }
                return;
            }
            default:
                ((InstanceContext) this.owner).register((ContextKey) this.holder, (ContextKey) this.signal, (ContextValue) this.uriText, (ContextValue) this.key, (Map.Entry) this.callback);
                return;
        }
    }
}
