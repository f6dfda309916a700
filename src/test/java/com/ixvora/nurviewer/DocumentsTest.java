package com.ixvora.nurviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.ixvora.nurviewer.start.DartSide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import standin.DocumentTreeProvider;

/** The documents channel (pickers, cached copies, saving, sharing) and files shared into the app. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest extends DocumentsHarness {
    /**
     * A plain MAIN intent, so no document or shared file arrives with the launch.
     */
    void start() {
        start(new Intent(Intent.ACTION_MAIN));
    }

    /**
     * The tests read name, path and size from the returned map.
     */
    Map<?, ?> open(Uri uri) throws InterruptedException {
        return (Map<?, ?>) ok("documents", "openUri", args("uri", uri.toString()));
    }

    @Test
    public void pickCopiesThePickedDocumentsAndPersistsTheirGrant() throws Exception {
        start();
        stored("Download/a.txt", "alpha");
        stored("Download/b.txt", "beta");
        // "txt" and ".TXT" both end up as the single type text/plain, so a leading dot and letter
        // case do not change the type offered.
        AtomicReference<List<?>> picked = send("documents", "pick", args("extensions", Arrays.asList("txt", ".TXT")));
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, dialog.intent.getAction());
        assertEquals("text/plain", dialog.intent.getType());
        assertTrue(dialog.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // While the first dialog is still open, a second pick is refused with "busy".
        assertEquals("busy", error("documents", "pick", null));

        Intent data = new Intent()
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        data.setClipData(ClipData.newRawUri("", document("Download/a.txt")));
        data.getClipData().addItem(new ClipData.Item(document("Download/b.txt")));
        // 7301 is the code the pick result comes back under; save results use 7302.
        shadowOf(activity).callOnActivityResult(7301, Activity.RESULT_OK, data);
        List<?> documents = (List<?>) reply(picked).get(0);
        Map<?, ?> b = (Map<?, ?>) documents.get(1);
        // A size of 4 is the byte length of "beta".
        assertEquals(Arrays.asList("b.txt", document("Download/b.txt").toString(), 4L), Arrays.asList(b.get("name"), b.get("uri"), b.get("size")));
        assertEquals("beta", read(new File((String) b.get("path"))));
        assertTrue(persisted(document("Download/a.txt")) && persisted(document("Download/b.txt")));

        // Several known types are offered together; the cancelled dialog answers an empty list.
        AtomicReference<List<?>> cancelled = send("documents", "pick", args("multiple", false, "extensions", Arrays.asList("pdf", "epub")));
        dialog = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("*/*", dialog.intent.getType());
        assertArrayEquals(new String[]{"application/pdf", "application/epub+zip"},
                dialog.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        shadowOf(activity).callOnActivityResult(7301, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(Arrays.asList()), cancelled.get());
    }

    @Test
    public void openUriCopiesTheDocumentRefreshesAStaleCopyAndAnswersErrorCodes() throws Exception {
        start();
        File source = stored("Books/story.txt", "once");
        Map<?, ?> copy = open(granted("Books/story.txt"));
        File path = new File((String) copy.get("path"));
        assertEquals("story.txt", copy.get("name"));
        assertEquals(4L, copy.get("size"));
        assertEquals("once", read(path));
        // Copies live under the app's cache folder, not beside the source.
        assertTrue(path.getPath().startsWith(activity.getCacheDir().getPath()));

        write(source, "once upon");
        // The grant persisted by the first open still applies, so the plain document uri reopens
        // the same path and the copy now holds the new text.
        assertEquals(path.getPath(), open(document("Books/story.txt")).get("path"));
        assertEquals("once upon", read(path));

        // A file uri answers "io", a granted but absent document "missing", and a document reached
        // through an ungranted tree "denied".
        assertEquals("io", error("documents", "openUri", args("uri", "file:///sdcard/story.txt")));
        assertEquals("missing", error("documents", "openUri", args("uri", granted("Books/gone.txt").toString())));
        Uri inTree = DocumentsContract.buildDocumentUriUsingTree(tree("Books"), "primary:Books/story.txt");
        assertEquals("denied", error("documents", "openUri", args("uri", inTree.toString())));
        // A new copy needs the document's size plus 64 MiB free.
        ShadowStatFs.registerStats(activity.getCacheDir(), 100_000, 16_000, 16_000);
        // With the volume reported nearly full, reopening the existing copy still works because no
        // new copy is made, while a new document gets "no-space".
        assertEquals(path.getPath(), open(document("Books/story.txt")).get("path"));
        stored("Books/tale.txt", "tale");
        assertEquals("no-space", error("documents", "openUri", args("uri", granted("Books/tale.txt").toString())));
    }

    @Test
    public void reviveSourceUriCacheBytesAndClearCache() throws Exception {
        start();
        stored("Books/story.txt", "once");
        String path = (String) open(granted("Books/story.txt")).get("path");
        // sourceUri maps a cached path back to its document uri; an unknown path answers null.
        assertEquals(document("Books/story.txt").toString(), ok("documents", "sourceUri", args("path", path)));
        assertNull(ok("documents", "sourceUri", args("path", "/nowhere/x.txt")));
        assertTrue((Long) ok("documents", "cacheBytes", null) >= 4);

        // clearCache removes the copies but keeps the record, which is what lets revive work
        // afterwards.
        assertNull(ok("documents", "clearCache", null));
        assertEquals(0L, ok("documents", "cacheBytes", null));
        assertFalse(new File(path).exists());
        // revive copies the recorded document again to the same place.
        assertEquals(path, ((Map<?, ?>) ok("documents", "revive", args("path", path))).get("path"));
        assertEquals("once", read(new File(path)));
        assertNull(ok("documents", "revive", args("path", "/nowhere/x.txt")));
    }

    @Test
    public void forgetReleasesTheGrantOnlyWhenNoOtherCopyUsesIt() throws Exception {
        start();
        stored("Books/story.txt", "once");
        Uri uri = granted("Books/story.txt");
        String path = (String) open(uri).get("path");
        // An older copy of the same document, recorded under its former name.
        File index = new File(activity.getFilesDir(), "documents_index.json");
        JSONObject entries = new JSONObject(read(index));
        String older = new File(new File(path).getParentFile(), "tale.txt").getPath();
        entries.put(older, entries.getJSONObject(path));
        write(index, entries.toString());

        // The first forget deletes the file but keeps the grant, since the older entry still names
        // the uri; forgetting that entry too releases it.
        assertNull(ok("documents", "forget", args("path", path)));
        assertFalse(new File(path).exists());
        assertTrue(persisted(uri));
        assertNull(ok("documents", "forget", args("path", older)));
        assertFalse(persisted(uri));
        // Without its grant the document is refused.
        assertEquals("denied", error("documents", "openUri", args("uri", uri.toString())));
    }

    @Test
    public void theCachePurgesOldCopiesBeyondItsBudget() throws Exception {
        start();
        // 8 GiB free gives a 2 GiB budget. Copies last used 3 hours ago go, oldest first; those used
        // in the last two hours stay even when the cache is still over budget.
        File docs = new File(activity.getCacheDir(), "nurviewer_docs");
        // Sizes are 1 GiB aged 3 h, 512 MiB aged 4 h and 2 GiB aged 0 h, 3.5 GiB in all. Dropping
        // both old ones still leaves over 2 GiB, yet the recent one stays.
        File old = cached(docs, "old", 1L << 30, 3);
        File older = cached(docs, "older", 1L << 29, 4);
        File recent = cached(docs, "recent", 2L << 30, 0);
        stored("Books/story.txt", "once");
        File copy = new File((String) open(granted("Books/story.txt")).get("path"));
        assertFalse(older.exists());
        assertFalse(old.exists());
        assertTrue(recent.exists());
        assertTrue(copy.exists());
    }

    /** A cached copy of SIZE bytes (sparse) last used HOURS ago. */
    static File cached(File docs, String name, long size, int hours) throws Exception {
        // Each copy is a folder holding one file; the folder is returned, so tests check that it
        // exists.
        File dir = new File(docs, name);
        dir.mkdirs();
        File file = new File(dir, name + ".bin");
        // setLength grows the file without writing its bytes, so a gigabyte costs no time.
        try (RandomAccessFile sparse = new RandomAccessFile(file, "rw")) {
            sparse.setLength(size);
        }
        // The extra minute makes the age strictly exceed HOURS, for example 3 gives 3 h 1 min and
        // 0 gives 60 s. The long constant keeps the product from overflowing int.
        file.setLastModified(System.currentTimeMillis() - hours * 3_600_000L - 60_000L);
        return dir;
    }

    @Test
    public void copyProgressIsSentForCopiesOver8MiBAtMostEvery250Ms() throws Exception {
        start();
        // big.bin is 8,388,609 bytes and exact.bin 8,388,608, one byte on either side of the
        // threshold.
        Files.write(stored("Movies/big.bin", "").toPath(), new byte[(8 << 20) + 1]);
        Files.write(stored("Movies/exact.bin", "").toPath(), new byte[8 << 20]);

        open(granted("Movies/exact.bin"));
        // A copy of exactly 8 MiB sends no progress, so the threshold is strictly greater.
        assertNull(dart.await("copyProgress", 0));
        long started = System.nanoTime();
        open(granted("Movies/big.bin"));
        long elapsedMs = (System.nanoTime() - started) / 1_000_000;
        List<Map<?, ?>> progress = sent("documents", "copyProgress");
        // One message is allowed per 250 ms plus one. For example, 600 ms elapsed allows 1 + 2 =
        // 3.
        assertTrue(progress.size() >= 1 && progress.size() <= 1 + elapsedMs / 250);
        assertEquals(document("Movies/big.bin").toString(), progress.get(0).get("uri"));
        assertEquals((8L << 20) + 1, progress.get(0).get("total"));
        assertTrue((Long) progress.get(0).get("copied") > 0);
    }

    @Test
    public void thumbnailOfAPdfIsItsFirstPageAndOfAnOfficeDocumentItsEmbeddedPicture() throws Exception {
        start();
        // A PDF's first page, 512 x 256 points, fitted into 256 pixels.
        File pdf = stored("Documents/letter.pdf", "");
        // The second, A4 page shows that only the first page is drawn.
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(new PDRectangle(512, 256)));
            document.addPage(new PDPage(PDRectangle.A4));
            document.save(pdf);
        }
        byte[] page = (byte[]) ok("documents", "thumbnail", args("uri", granted("Documents/letter.pdf").toString()));
        Bitmap first = BitmapFactory.decodeByteArray(page, 0, page.length);
        // 512 by 256 points scaled so the longer side is 256 gives 256 by 128 pixels.
        assertEquals(Arrays.asList(256, 128), Arrays.asList(first.getWidth(), first.getHeight()));

        File docx = stored("Documents/report.docx", "");
        // A minimal zip with the document part and an embedded 40 by 20 PNG where an office
        // document keeps its preview.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(docx))) {
            zip.putNextEntry(new ZipEntry("word/document.xml"));
            zip.write("<w:document/>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("docProps/thumbnail.png"));
            zip.write(png(40, 20));
        }
        byte[] thumbnail = (byte[]) ok("documents", "thumbnail", args("uri", granted("Documents/report.docx").toString()));
        Bitmap decoded = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length);
        assertEquals(40, decoded.getWidth());
        // A file uri gives a null thumbnail rather than an error code.
        assertNull(ok("documents", "thumbnail", args("uri", "file:///sdcard/report.docx")));
    }

    @Test
    public void saveWritesTheFileToTheChosenDocumentWhichCanThenBeShared() throws Exception {
        start();
        File source = write(new File(activity.getFilesDir(), "exports/report.txt"), "report");
        // A missing source is refused before any dialog opens.
        assertEquals("missing-source", error("documents", "save", args("sourcePath", "/nowhere/x.txt")));
        AtomicReference<List<?>> saved = send("documents", "save", args("sourcePath", source.getPath(), "name", "my:report.txt"));
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, dialog.intent.getAction());
        // The colon in the suggested name becomes an underscore, and the type follows the .txt
        // extension.
        assertEquals("my_report.txt", dialog.intent.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("text/plain", dialog.intent.getType());
        assertEquals("busy", error("documents", "save", args("sourcePath", source.getPath())));

        // The document UI made the document (over an older, longer file) and answers its uri.
        File target = stored("Download/my_report.txt", "an older and longer text");
        Uri uri = document("Download/my_report.txt");
        shadowOf(activity).callOnActivityResult(7302, Activity.RESULT_OK, new Intent().setData(uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        assertEquals(Arrays.asList(uri.toString()), reply(saved));
        // The shorter report replaced the longer old text completely, so the target was truncated,
        // not just overwritten at its start.
        assertEquals("report", read(target));

        // Sharing starts a chooser that wraps an intent carrying the saved uri as EXTRA_STREAM.
        assertNull(ok("documents", "shareSaved", args("uri", uri.toString(), "name", "my_report.txt")));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(uri, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        // A uri the app never received through save or pick is refused with "denied".
        assertEquals("denied", error("documents", "shareSaved", args("uri", document("Download/other.txt").toString())));

        AtomicReference<List<?>> cancelled = send("documents", "save", args("sourcePath", source.getPath()));
        shadowOf(activity).callOnActivityResult(7302, Activity.RESULT_CANCELED, null);
        // A cancelled save answers null rather than an error.
        assertEquals(Arrays.asList((Object) null), cancelled.get());
    }

    @Test
    public void dialogsWithNoAppToShowThemAnswerNoPickerAndShareUnavailable() throws Exception {
        start();
        // Robolectric now refuses to start an activity no app resolves, so every dialog fails to
        // open.
        shadowOf(activity.getApplication()).checkActivities(true);
        File source = write(new File(activity.getFilesDir(), "report.txt"), "report");
        // Asked twice: a dialog that could not start leaves nothing pending (no "busy").
        assertEquals("no-picker", error("documents", "pick", null));
        assertEquals("no-picker", error("documents", "pick", null));
        assertEquals("no-picker", error("documents", "save", args("sourcePath", source.getPath())));
        assertEquals("no-picker", error("folders", "pickTree", null));
        assertEquals("no-picker", error("folders", "pickTree", null));

        stored("Download/r.txt", "r");
        // Recording the uri as granted gets past the grant check, so the failure comes only from
        // the chooser.
        activity.documentHandler.grantedUris.add(document("Download/r.txt").toString());
        assertEquals("share-unavailable", error("documents", "shareSaved", args("uri", document("Download/r.txt").toString())));
    }

    @Test
    public void sharedFilesWaitForTakePendingThenArriveAsOpen() throws Exception {
        stored("Download/shared.txt", "shared");
        Uri shared = document("Download/shared.txt");
        // The shared file is copied in the background, so the test waits until a pending path
        // appears before asking for it.
        start(new Intent(Intent.ACTION_VIEW, shared).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        idleUntil(() -> !activity.documentHandler.pendingPaths.isEmpty());
        // Each pending entry is itself a list of paths, and a second takePending answers an empty
        // list.
        List<?> pending = (List<?>) ok("open_files", "takePending", null);
        assertEquals(1, pending.size());
        assertEquals("shared", read(new File((String) ((List<?>) pending.get(0)).get(0))));
        assertEquals(Arrays.asList(), ok("open_files", "takePending", null));

        // Once Dart is ready, shared files are sent at once; a file in the app's own data is refused.
        File outside = stored("Download/notes.txt", "notes");
        // Three uris: a document, a plain file in shared storage and the app's own index. Only the
        // first two are opened.
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM,
                new ArrayList<>(Arrays.asList(shared, Uri.fromFile(outside),
                        Uri.fromFile(new File(activity.getFilesDir(), "documents_index.json")))));
        controller.newIntent(send);
        DartSide.Call open = dart.await("open", 10000);
        assertEquals("nurviewer/open_files", open.channel);
        List<?> paths = (List<?>) open.arguments;
        assertEquals(2, paths.size());
        assertEquals("notes", read(new File((String) paths.get(1))));
    }
}

/** The app harness with files in shared storage, served by the documents provider stand-in. */
abstract class DocumentsHarness extends AppHarness {
    /** A file in shared storage (PATH relative to it). */
    static File stored(String path, String text) throws Exception {
        return write(new File(Environment.getExternalStorageDirectory(), path), text);
    }

    static File write(File file, String text) throws Exception {
        // Parent folders are created and an existing file is replaced.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The document uri the document UI hands over for a file in shared storage. */
    static Uri document(String path) {
        // Document ids take the form "primary:" plus the relative path.
        return DocumentsContract.buildDocumentUri(DocumentTreeProvider.AUTHORITY, "primary:" + path);
    }

    /**
     * The tree form of the same id, used for documents reached through a folder grant.
     */
    static Uri tree(String path) {
        return DocumentsContract.buildTreeDocumentUri(DocumentTreeProvider.AUTHORITY, "primary:" + path);
    }

    /** The uri of a document the app holds a read grant on, as the pick flow leaves it. */
    Uri granted(String path) {
        Uri uri = document(path);
        // Takes a persistable read grant through the resolver, as the handler does after a pick.
        activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri;
    }

    boolean persisted(Uri uri) {
        // True only if the resolver lists a persisted grant for exactly this uri.
        return activity.getContentResolver().getPersistedUriPermissions().stream().anyMatch(p -> p.getUri().equals(uri));
    }
}
