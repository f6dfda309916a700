package handlers;

import android.content.Intent;
import android.net.Uri;

import app.bridge.DocumentHandler;
import app.bridge.ErrorReportTask;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * Finishes a document dialog off the main thread (MainActivity.onActivityResult). Kind 9 (uris,
 * handler, data, callback): the open picker's documents are copied into the cache and answered as
 * a list of {path, name, uri, size}. Kind 10 (handler, destination, source, callback): the save
 * dialog's source file is written to the chosen document, which is then answered.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public TaskRunnable(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        if (kind == 9) {
            ArrayList uris = (ArrayList) first;
            DocumentHandler handler = (DocumentHandler) second;
            Intent data = (Intent) third;
            MethodChannel.Result callback = (MethodChannel.Result) fourth;
            try {
                ArrayList<Map<String, Object>> documents = new ArrayList<>();
                for (Object item : uris) {
                    Uri uri = (Uri) item;
                    // The picker's read grant is persisted, so revive can read the document again
                    // later and forget has a grant to release.
                    try {
                        handler.activity.getContentResolver()
                                .takePersistableUriPermission(uri, data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (SecurityException ignored) {
                    }
                    documents.add(handler.resolveDocument(uri));
                }
                handler.mainHandler.post(new app.dispatch3.DispatchTask(callback, documents, 28));
            } catch (Exception e) {
                handler.mainHandler.post(new ErrorReportTask(callback, handler, e, 0));
            }
            return;
        }
        DocumentHandler handler = (DocumentHandler) first;
        Uri destination = (Uri) second;
        File source = (File) third;
        MethodChannel.Result callback = (MethodChannel.Result) fourth;
        try {
            try (InputStream input = new FileInputStream(source);
                 OutputStream output = handler.activity.getContentResolver().openOutputStream(destination, "wt")) {
                if (output == null) {
                    throw new FileNotFoundException(destination.toString());
                }
                byte[] buffer = new byte[1 << 16];
                int read;
                while ((read = input.read(buffer)) >= 0) {
                    output.write(buffer, 0, read);
                }
            }
            // Kind 19 records the destination as shareable and answers its uri; kind 20 answers the error.
            handler.mainHandler.post(new app.dispatch2.DispatchTask(handler, destination, callback, 19));
        } catch (Exception e) {
            handler.mainHandler.post(new app.dispatch2.DispatchTask(callback, handler, e, 20));
        }
    }
}
