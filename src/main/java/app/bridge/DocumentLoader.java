/*
 * Runs one of three folder-document jobs for a Flutter method call off the main thread, chosen by
 * kind. The result goes back through tasks posted to the host's main handler. Kind 0 asks the host
 * to find an entry for a document URI. Kind 1 checks for a persisted read grant on a tree URI,
 * then opens read descriptors for a map of files inside that tree, keeps only the seekable ones,
 * and records them under an id in the host's openFiles map. Any other kind reads one document from
 * the granted tree into a byte array capped at 32 MiB.
 */
package app.bridge;

import android.content.ContentResolver;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.system.Os;
import android.system.OsConstants;

import app.folders.FolderChannelHandler;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.dispatch3.DispatchTask;

import kotlin.Result;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance carries one call, its host and its result callback; run reads these fields and
 * switches on kind.
 */
public final class DocumentLoader implements Runnable {
    /**
     * 0 selects the entry lookup, 1 opens descriptors, and any other value reads a document's
     * bytes.
     */
    public final int kind;

    public final FolderChannelHandler host;
    public final MethodCall params;
    public final MethodChannel.Result callback;

    /**
     * Fixes kind at 1, the descriptor-opening job; the argument order differs from the
     * four-argument constructor.
     */
    public DocumentLoader(MethodCall call, FolderChannelHandler host, MethodChannel.Result callback) {
        super();
        kind = 1;
        this.params = call;
        this.host = host;
        this.callback = callback;
    }

    public DocumentLoader(FolderChannelHandler host, MethodCall call, MethodChannel.Result callback, int kind) {
        super();
        this.kind = kind;
        this.host = host;
        this.params = call;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Handler handler;
        switch (this.kind) {
            case 0:
                MethodCall lookupCall = this.params;
                Object found = null;
                try {
                    // A missing "uri" argument becomes an empty string, and a missing "treeUri" is
                    // passed on as null rather than failing.
                    String uriText = (String) lookupCall.argument("uri");
                    if (uriText == null) {
                        uriText = "";
                    }
                    Uri uri = Uri.parse(uriText);
                    String treeValue = (String) lookupCall.argument("treeUri");
                    found = this.host.findEntryForDocument(uri, treeValue != null ? Uri.parse(treeValue) : null);
                } catch (Exception unused) {
                }
                // Any exception above leaves found null, so TaskRunnable kind 1 calls success with
                // a null map on the main thread.
                this.host.mainHandler.post(new TaskRunnable(this.callback, found, 1));
                break;
            case 1:
                // Opens seekable descriptors for the requested files inside the granted tree.
                MethodCall openCall = this.params;
                FolderChannelHandler folderChannelHandler = this.host;
                handler = folderChannelHandler.mainHandler;
                MethodChannel.Result openCallback = this.callback;
                // Collects every descriptor kept so far, so the catch below can close all of them
                // if a later step fails.
                ArrayList opened = new ArrayList();
                try {
                    String id = (String) openCall.argument("id");
                    if (id == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    String treeValue = (String) openCall.argument("tree");
                    if (treeValue == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    Uri treeUri = Uri.parse(treeValue);
                    Map files = (Map) openCall.argument("files");
                    if (files == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    ContentResolver contentResolver = folderChannelHandler.activity.getContentResolver();
                    // The tree must be a tree-form URI and must exactly match a persisted
                    // permission that grants read; otherwise the call fails with
                    // SecurityException.
                    if (!DocumentsContract.isTreeUri(treeUri)) {
                        throw new SecurityException("The dictionary folder grant is no longer available.");
                    }
                    List uriPermissions = contentResolver.getPersistedUriPermissions();
                    if (uriPermissions.isEmpty()) {
                        throw new SecurityException("The dictionary folder grant is no longer available.");
                    }
                    Iterator it = uriPermissions.iterator();
                    // The loop only ends by throwing when no matching grant remains, or by
                    // returning once the files are processed.
                    while (true) {
                        if (!it.hasNext()) {
                            throw new SecurityException("The dictionary folder grant is no longer available.");
                        }
                        UriPermission permission = (UriPermission) it.next();
                        if (permission.isReadPermission() && Intrinsics.areEqual(permission.getUri(), treeUri)) {
                            // Each requested file is compared against this id to confirm it lies
                            // in the same granted tree.
                            String treeDocumentId = DocumentsContract.getTreeDocumentId(treeUri);
                            LinkedHashMap descriptors = new LinkedHashMap();
                            ArrayList failed = new ArrayList();
                            for (Object item : files.entrySet()) {
                                Map.Entry entry = (Map.Entry) item;
                                String key = (String) entry.getKey();
                                Uri documentUri = Uri.parse((String) entry.getValue());
                                // Entries with another authority, a non-tree URI or a different
                                // tree id are skipped silently and appear in neither descriptors
                                // nor failed.
                                if (Intrinsics.areEqual(documentUri.getAuthority(), treeUri.getAuthority()) && DocumentsContract.isTreeUri(documentUri) && Intrinsics.areEqual(DocumentsContract.getTreeDocumentId(documentUri), treeDocumentId)) {
                                    Object openResult;
                                    try {
                                        // Any throw from the open, including a missing document,
                                        // is wrapped and then turned into a null descriptor, so
                                        // the key is listed as failed.
                                        openResult = contentResolver.openFileDescriptor(documentUri, "r");
                                    } catch (Throwable e) {
                                        openResult = new Result.Failure(e);
                                    }
                                    if (openResult instanceof Result.Failure) {
                                        openResult = null;
                                    }
                                    ParcelFileDescriptor pfd = (ParcelFileDescriptor) openResult;
                                    if (pfd == null) {
                                        failed.add(key);
                                    } else {
                                        // Only regular files that support seeking are handed out.
                                        Object seekable;
                                        try {
                                            // getStatSize is -1 for anything that is not a regular
                                            // file, and an lseek of 0 from SEEK_CUR tests
                                            // seekability without moving the position; a pipe
                                            // makes lseek throw, which yields false.
                                            seekable = Boolean.valueOf(pfd.getStatSize() >= 0 && Os.lseek(pfd.getFileDescriptor(), 0L, OsConstants.SEEK_CUR) >= 0);
                                        } catch (Throwable e) {
                                            seekable = new Result.Failure(e);
                                        }
                                        if (seekable instanceof Result.Failure) {
                                            seekable = Boolean.FALSE;
                                        }
                                        if (((Boolean) seekable).booleanValue()) {
                                            opened.add(pfd);
                                            // The descriptor stays open and is owned by opened;
                                            // Dart receives only the raw fd number, for example
                                            // {"main": 57}.
                                            descriptors.put(key, Integer.valueOf(pfd.getFd()));
                                        } else {
                                            try {
                                                pfd.close();
                                            } catch (Throwable ignored) {
                                            }
                                            failed.add(key);
                                        }
                                    }
                                }
                            }
                            // A list is stored only when no list already exists under this id. A
                            // duplicate id throws, and the catch then closes every descriptor
                            // opened in this call and reports an error.
                            if (folderChannelHandler.openFiles.putIfAbsent(id, opened) == null) {
                                // The map of fd numbers and the list of failed keys go back on the
                                // main thread.
                                handler.post(new app.dispatch2.DispatchTask(openCallback, descriptors, failed, 21));
                                return;
                            }
                            throw new IllegalStateException("Check failed.");
                        }
                    }
                } catch (Exception e) {
                    // Cleanup closes each descriptor opened before the failure and ignores errors
                    // from close.
                    Iterator openedIterator = opened.iterator();
                    while (openedIterator.hasNext()) {
                        try {
                            ((ParcelFileDescriptor) openedIterator.next()).close();
                        } catch (Throwable ignored) {
                        }
                    }
                    // Missing arguments, a lost grant and a duplicate id all end here as an error
                    // report built with the host.
                    handler.post(new ErrorReportTask(openCallback, folderChannelHandler, e, 5));
                    return;
                }
            default:
                // Reads one document inside the granted tree; gives null above 32 MiB.
                FolderChannelHandler readHost = this.host;
                MethodCall readCall = this.params;
                handler = readHost.mainHandler;
                MethodChannel.Result readCallback = this.callback;
                Object content = null;
                try {
                    String treeValue = (String) readCall.argument("tree");
                    if (treeValue == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    Uri treeUri = Uri.parse(treeValue);
                    String documentValue = (String) readCall.argument("uri");
                    if (documentValue == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    Uri documentUri = Uri.parse(documentValue);
                    ContentResolver contentResolver = readHost.activity.getContentResolver();
                    // The document and the tree must share an authority, both be tree-form URIs,
                    // and name the same tree document id; any mismatch throws and ends as a null
                    // result.
                    if (!Intrinsics.areEqual(documentUri.getAuthority(), treeUri.getAuthority()) || !DocumentsContract.isTreeUri(documentUri) || !DocumentsContract.isTreeUri(treeUri) || !Intrinsics.areEqual(DocumentsContract.getTreeDocumentId(documentUri), DocumentsContract.getTreeDocumentId(treeUri))) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    List uriPermissions = contentResolver.getPersistedUriPermissions();
                    if (uriPermissions.isEmpty()) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    Iterator permissionIterator = uriPermissions.iterator();
                    while (true) {
                        if (!permissionIterator.hasNext()) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        UriPermission permission = (UriPermission) permissionIterator.next();
                        if (permission.isReadPermission() && Intrinsics.areEqual(permission.getUri(), treeUri)) {
                            // A null stream ends the scan with content still null.
                            InputStream stream = contentResolver.openInputStream(documentUri);
                            if (stream == null) {
                                break;
                            }
                            try {
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                // Reads in 64 KiB chunks.
                                byte[] buffer = new byte[65536];
                                while (true) {
                                    int count = stream.read(buffer);
                                    if (count < 0) {
                                        content = byteArrayOutputStream.toByteArray();
                                        break;
                                    }
                                    // The cap is checked before writing: 33554432 is 32 × 1024 ×
                                    // 1024. A file of exactly 32 MiB is kept, because the next
                                    // read returns -1. One more byte makes size + 1 exceed the
                                    // cap, and the result is null.
                                    if (byteArrayOutputStream.size() + count > 33554432) {
                                        content = null;
                                        break;
                                    }
                                    byteArrayOutputStream.write(buffer, 0, count);
                                }
                            } catch (Throwable e) {
                                // Hands the stream and the failure to closeFinally before
                                // rethrowing, so the outer catch turns it into an error result.
                                AutoCloseableKt.closeFinally(stream, e);
                                throw e;
                            }
                            // Closes the stream on the normal path, both after a full read and
                            // after the cap is hit.
                            stream.close();
                            break;
                        }
                    }
                } catch (Throwable e) {
                    // Any failure, including the requirement checks, is wrapped here.
                    content = new Result.Failure(e);
                }
                // Errors, a missing stream and oversized files all reach the caller as null; only
                // a completed read yields bytes.
                byte[] bytes = (byte[]) (!(content instanceof Result.Failure) ? content : null);
                handler.post(new DispatchTask(readCallback, bytes, 29));
                break;
        }
    }
}
