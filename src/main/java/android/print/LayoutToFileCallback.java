package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import bridge2.CallbackHandler;
import kotlin.jvm.internal.Ref;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CancellationException;

/**
 * The layout step of PrintToPdfTask: once the web view's document is laid out it is written, all pages,
 * into file. onWritten gets null on success or the failure (CallbackHandler kind 6). The open file
 * is kept in ref until the write ends.
 */
public final class LayoutToFileCallback extends PrintDocumentAdapter.LayoutResultCallback {
    public final File file;
    public final PrintDocumentAdapter adapter;
    public final CancellationSignal signal;
    public final Ref.ObjectRef ref;
    public final CallbackHandler onWritten;

    public LayoutToFileCallback(File file, PrintDocumentAdapter adapter, CancellationSignal signal, Ref.ObjectRef ref, CallbackHandler onWritten) {
        this.file = file;
        this.adapter = adapter;
        this.signal = signal;
        this.ref = ref;
        this.onWritten = onWritten;
    }

    @Override
    public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            ref.element = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, (ParcelFileDescriptor) ref.element, signal, new PrintDocumentAdapter.WriteResultCallback() {
                @Override
                public void onWriteFinished(PageRange[] pages) {
                    finish(null);
                }

                @Override
                public void onWriteFailed(CharSequence error) {
                    finish(new IOException(error != null ? error.toString() : null));
                }

                @Override
                public void onWriteCancelled() {
                    finish(new CancellationException("The print was cancelled."));
                }
            });
        } catch (IOException e) {
            finish(e);
        }
    }

    @Override
    public void onLayoutFailed(CharSequence error) {
        finish(new IOException(error != null ? error.toString() : null));
    }

    @Override
    public void onLayoutCancelled() {
        finish(new CancellationException("The print was cancelled."));
    }

    public void finish(Throwable error) {
        ParcelFileDescriptor descriptor = (ParcelFileDescriptor) ref.element;
        ref.element = null;
        if (descriptor != null) {
            try {
                descriptor.close();
            } catch (IOException e) {
                if (error == null) {
                    error = e;
                }
            }
        }
        adapter.onFinish();
        onWritten.invoke(error);
    }
}
