/*
 * Carries a deferred callback as a Runnable whose mode chooses the work. Mode 0 reports a
 * directory scan to a Flutter MethodChannel result as a map, mode 1 passes a Header to the
 * StateHolder's onHeader, and any other mode passes a Segment to onSegment. The fields are untyped
 * so both constructors can share them, and run casts them back by mode, so the stored objects must
 * match the mode.
 */
package app.bridge;

import app.capture.CaptureRequest2;
import app.capture.Header;
import app.capture.Payload;
import app.capture.StateHolder;
import io.flutter.plugin.common.MethodChannel;
import app.folders.Segment;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.io.File;
import java.util.ArrayList;

public final class ScanReportTask implements Runnable {
    public final int mode;
    public final Object payload;
    public final Object source;
    public final long byteCount;
    public final Object target;

    /**
     * Directory-report form: mode is fixed at 0 and the file list supplies the counts.
     */
    public ScanReportTask(MethodChannel.Result callback, File directory, ArrayList files, long totalBytes) {
        mode = 0;
        target = callback;
        source = directory;
        payload = files;
        byteCount = totalBytes;
    }

    public void run() {
        switch (mode) {
            case 0:
                MethodChannel.Result callback = (MethodChannel.Result) target;

                Pair entries[] = new Pair[] {
                    new Pair("path", ((File) source).getAbsolutePath()), new Pair("files", Integer.valueOf(((ArrayList) payload).size())), new Pair("bytes", Long.valueOf(byteCount)), new Pair("skipped", Integer.valueOf(((ArrayList) payload).size()))
                };
                callback.success(MapsKt.mapOf(entries));
                break;
            case 1:
                ((StateHolder) target).onHeader((CaptureRequest2) source, byteCount, (Header) payload);
                break;
            default:
                ((StateHolder) target).onSegment((CaptureRequest2) source, byteCount, (Segment) payload);
                break;
        }
    }

    /**
     * Mode 1 needs a Header payload and any mode above 1 a Segment; mode 0 would make run cast the
     * holder to a MethodChannel result.
     */
    public ScanReportTask(StateHolder holder, CaptureRequest2 request, long byteCount, Payload data, int mode) {
        this.mode = mode;
        target = holder;
        source = request;
        this.byteCount = byteCount;
        payload = data;
    }
}
