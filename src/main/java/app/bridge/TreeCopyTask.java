/*
 * Copies every file under a document tree into a local directory, then sends either progress and a
 * result or an error to the caller through the host's main-thread handler. The run first has the
 * host collect the tree's files and sums their sizes. In archive mode it asks the host for an
 * existing duplicate folder, and if one is found it answers with a scan report instead of copying.
 * Otherwise it checks free space and streams each file into a ".part" sibling, which is then
 * renamed over the target. Cancellation is read from the host's shared cancelled-id set, and the
 * id is removed from that set however the run ends.
 */
package app.bridge;

import android.net.Uri;
import android.os.Handler;
import android.os.StatFs;
import android.provider.DocumentsContract;

import io.flutter.plugin.common.MethodChannel;
import app.folders.FolderChannelHandler;
import kotlin.jdk7.AutoCloseableKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.MapsKt;
import kotlin.Pair;

public final class TreeCopyTask implements Runnable {
    public final FolderChannelHandler host;
    public final Uri treeUri;
    public final Set<String> excluded;
    public final String taskId;
    /**
     * When true, a duplicate folder may be reported instead of copying and existing targets are
     * never skipped; when false, unchanged files are skipped.
     */
    public final boolean archive;
    public final File destDir;
    /**
     * Gets its reply posted through the main handler: a scan report, a result map or an error.
     */
    public final MethodChannel.Result listener;

    public TreeCopyTask(FolderChannelHandler host, Uri treeUri, Set<String> excluded, String taskId,
                 boolean archive, File destDir, MethodChannel.Result listener) {
        this.host = host;
        this.treeUri = treeUri;
        this.excluded = excluded;
        this.taskId = taskId;
        this.archive = archive;
        this.destDir = destDir;
        this.listener = listener;
    }

    @Override
    public final void run() {
        FolderChannelHandler host = this.host;
        Handler mainHandler = host.mainHandler;
        // The run polls this concurrent set for taskId, and finding the id there stops the run
        // with a "cancelled" error.
        ConcurrentHashMap.KeySetView<String, Boolean> cancelled = host.cancelledIds;
        Uri treeUri = this.treeUri;
        Set<String> excluded = this.excluded;
        String taskId = this.taskId;
        MethodChannel.Result listener = this.listener;
        try {
            ArrayList<FileEntry> entries = new ArrayList<>();
            // Starts at the tree's root document with an empty relative prefix and fills entries
            // in place.
            host.collectFilesRecursive(treeUri, DocumentsContract.getTreeDocumentId(treeUri), "", entries, excluded, taskId);
            long totalBytes = 0;
            for (FileEntry entry : entries) {
                // Negative sizes are clamped to zero so they cannot shrink the total; for example,
                // sizes 100, -1 and 50 give 150.
                totalBytes += Math.max(entry.size, 0L);
            }
            boolean archive = this.archive;
            File destDir = this.destDir;
            // The duplicate lookup only happens in archive mode with at least one entry.
            File duplicate = (!archive || entries.isEmpty()) ? null : host.findDuplicateFolder(treeUri, destDir, entries, taskId);
            if (duplicate != null) {
                // Reports every entry as done with zero copied bytes just before the scan report.
                host.postProgress(taskId, entries.size(), entries.size(), 0L, totalBytes, "");
                mainHandler.post(new ScanReportTask(listener, duplicate, entries, totalBytes));
                return;
            }
            File destParent = destDir.getParentFile();
            String parentPath = null;
            if (destParent != null) {
                destParent.mkdirs();
                parentPath = destParent.getAbsolutePath();
            }
            // Falls back to destDir itself when it has no parent, so StatFs always gets a path.
            if (parentPath == null) parentPath = destDir.getAbsolutePath();
            // Require the total size plus a 64 MiB margin to be free
            if (new StatFs(parentPath).getAvailableBytes() < totalBytes + (64L * 1024 * 1024)) {
                // For example, 100 MiB of files needs at least 164 MiB available, otherwise the
                // outer catch forwards this error.
                throw new IOException("no-space");
            }
            destDir.mkdirs();
            long copiedBytes = 0;
            int done = 0;
            long lastProgressNanos = 0;
            int skipped = 0;
            for (FileEntry file : entries) {
                String relative = file.relativePath;
                long modified = file.lastModified;
                // Cancellation is checked before each file and again before every buffer read, so
                // a cancel stops the copy within one 256 KiB chunk.
                if (cancelled.contains(taskId)) throw new IOException("cancelled");
                File target = new File(destDir, relative);
                // Skip files that already exist with the same size and are not older
                if (!archive && target.isFile()
                    && target.length() == file.size
                    && (modified <= 0 || target.lastModified() >= modified)) {
                    // Skipped files still count toward done, so the final count reaches
                    // entries.size().
                    skipped++;
                    done++;
                    continue;
                }
                File targetParent = target.getParentFile();
                if (targetParent != null) targetParent.mkdirs();
                // Writing to a ".part" file keeps a half-written copy away from the target name,
                // and the catch below deletes it on failure.
                File partFile = new File(target.getPath() + ".part");
                try {
                    Uri document = DocumentsContract.buildDocumentUriUsingTree(treeUri, file.documentId);
                    InputStream input = this.host.activity.getContentResolver().openInputStream(document);
                    // openInputStream can return null, which is treated as a read failure.
                    if (input == null) throw new IOException("unreadable");
                    try {
                        FileOutputStream output = new FileOutputStream(partFile);
                        try {
                            byte[] buf = new byte[256 * 1024];
                            while (true) {
                                if (cancelled.contains(taskId)) throw new IOException("cancelled");
                                int n = input.read(buf);
                                if (n < 0) break;
                                output.write(buf, 0, n);
                                copiedBytes += n;
                                long now = System.nanoTime();
                                // Report progress at most every 250 ms
                                if (now - lastProgressNanos > 250_000_000L) {
                                    lastProgressNanos = now;
                                    // done counts only finished files, so the file being copied is
                                    // not yet included.
                                    host.postProgress(taskId, done, entries.size(), copiedBytes, totalBytes, relative);
                                }
                            }
                        } catch (Throwable outputError) {
                            // closeFinally closes the stream and attaches any close failure to the
                            // original error as suppressed before that error is rethrown.
                            AutoCloseableKt.closeFinally(output, outputError);
                            throw outputError;
                        }
                        // On success the stream is closed outside the catch, so a failed close
                        // surfaces as a copy error.
                        output.close();
                    } catch (Throwable inputError) {
                        AutoCloseableKt.closeFinally(input, inputError);
                        throw inputError;
                    }
                    input.close();
                    // The old target is removed first because File.renameTo may fail when the
                    // destination exists.
                    if (target.exists()) target.delete();
                    if (!partFile.renameTo(target)) throw new IOException("io");
                    if (modified > 0) {
                        // Copying the source timestamp lets a later non-archive run's skip check
                        // (target not older) match this file.
                        target.setLastModified(modified);
                    }
                } catch (Exception copyError) {
                    // Runs on any failure, cancellation included, before the error propagates to
                    // the outer catch.
                    partFile.delete();
                    throw copyError;
                }
                done++;
            }
            host.postProgress(taskId, done, entries.size(), copiedBytes, totalBytes, "");
            String destPath = destDir.getAbsolutePath();
            // "bytes" is the total of all entries, skipped files included, not the number of bytes
            // actually copied.
            Map result = MapsKt.mapOf(new Pair[]{
                        new Pair("path", destPath),
                        new Pair("files", Integer.valueOf(entries.size())),
                        new Pair("bytes", totalBytes),
                        new Pair("skipped", Integer.valueOf(skipped))});
            mainHandler.post(new CallbackResultTask(listener, result, 4));
        } catch (Exception e) {
            // Every failure, including "no-space" and "cancelled", reaches the listener through
            // the error task.
            mainHandler.post(new ErrorReportTask(listener, host, e, 6));
            return;
        } finally {
            // Clearing the id also runs on the early duplicate return, so a stale cancel request
            // cannot affect a later run with the same id.
            cancelled.remove(taskId);
        }
    }
}
