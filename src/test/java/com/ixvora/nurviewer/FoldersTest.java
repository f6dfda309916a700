package com.ixvora.nurviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.folders.FolderChannelHandler;

/** The folders channel: folder picking, listing, scanning, import, export and dictionary files. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest extends DocumentsHarness {
    final Uri dictionaries = tree("Dictionaries");

    @Before
    public void startWithAFolder() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        stored("Dictionaries/a.txt", "alpha");
        stored("Dictionaries/sub/b.txt", "beta!");
        stored("Dictionaries/sub/c.bin", "cc");
    }

    void grant(Uri tree, boolean writable) {
        activity.getContentResolver().takePersistableUriPermission(tree,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | (writable ? Intent.FLAG_GRANT_WRITE_URI_PERMISSION : 0));
    }

    Uri inTree(String path) {
        return DocumentsContract.buildDocumentUriUsingTree(dictionaries, "primary:Dictionaries/" + path);
    }

    static List<Object> values(List<?> entries, String key) {
        List<Object> values = new ArrayList<>();
        for (Object entry : entries) {
            values.add(((Map<?, ?>) entry).get(key));
        }
        return values;
    }

    @Test
    public void pickTreeAnswersTheFolderAndPersistsItsGrant() throws Exception {
        AtomicReference<List<?>> picked = send("folders", "pickTree", args("writable", true));
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, dialog.intent.getAction());
        int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
        assertEquals(flags, dialog.intent.getFlags() & flags);
        assertEquals("busy", error("folders", "pickTree", null));

        shadowOf(activity).callOnActivityResult(7303, Activity.RESULT_OK, new Intent().setData(dictionaries).addFlags(flags));
        Map<?, ?> folder = (Map<?, ?>) reply(picked).get(0);
        assertEquals(dictionaries.toString(), folder.get("uri"));
        assertEquals("Dictionaries", folder.get("name"));
        assertTrue(activity.getContentResolver().getPersistedUriPermissions().stream()
                .anyMatch(p -> p.getUri().equals(dictionaries) && p.isReadPermission() && p.isWritePermission()));

        AtomicReference<List<?>> cancelled = send("folders", "pickTree", null);
        shadowOf(activity).callOnActivityResult(7303, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList((Object) null), cancelled.get());
    }

    @Test
    public void listChildrenListsTheFolderItself() throws Exception {
        assertEquals("denied", error("folders", "listChildren", args("uri", dictionaries.toString())));
        grant(dictionaries, false);
        List<?> children = (List<?>) ok("folders", "listChildren", args("uri", dictionaries.toString()));
        assertEquals(Arrays.asList("a.txt", "sub"), values(children, "name"));
        assertEquals(Arrays.asList("text/plain", DocumentsContract.Document.MIME_TYPE_DIR), values(children, "mime"));
        assertEquals(inTree("a.txt").toString(), ((Map<?, ?>) children.get(0)).get("uri"));
        assertEquals(Arrays.asList(5L, -1L), values(children, "size"));
        assertEquals("missing", error("folders", "listChildren", args("uri", tree("Dictionaries/gone").toString())));
        assertEquals("io", error("folders", "listChildren", args("uri", document("Dictionaries").toString())));
    }

    @Test
    public void cancelStopsAWaitingListingAndImportButNotTheNextJobWithItsId() throws Exception {
        grant(dictionaries, false);
        FolderChannelHandler folders = activity.folderHandler;
        CountDownLatch busy = new CountDownLatch(1);
        for (int i = 0; i < 2; i++) {
            folders.executor.execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        File destination = new File(activity.getFilesDir(), "dicts/set");
        AtomicReference<List<?>> listing = send("folders", "listChildren", args("uri", dictionaries.toString(), "id", "l"));
        AtomicReference<List<?>> imported = send("folders", "importTree", args("uri", dictionaries.toString(), "destination", destination.getPath(), "id", "i"));
        assertNull(ok("folders", "cancel", args("id", "l")));
        assertNull(ok("folders", "cancel", args("id", "i")));
        busy.countDown();
        assertEquals("cancelled", reply(listing).get(0));
        assertEquals("cancelled", reply(imported).get(0));
        assertFalse(destination.exists());
        assertEquals(destination.getPath(), ok("folders", "importTree", args("uri", dictionaries.toString(), "destination", destination.getPath(), "id", "i")));
    }

    @Test
    public void scanTreeFindsTheFilesWithTheGivenExtensionsInEveryFolder() throws Exception {
        grant(dictionaries, false);
        Map<?, ?> scan = (Map<?, ?>) ok("folders", "scanTree", args("uri", dictionaries.toString(), "extensions", Arrays.asList(".TXT")));
        assertEquals("Dictionaries", scan.get("name"));
        List<?> files = (List<?>) scan.get("files");
        assertEquals(Arrays.asList("a.txt", "sub/b.txt"), values(files, "path"));
        assertEquals(inTree("sub/b.txt").toString(), ((Map<?, ?>) files.get(1)).get("uri"));
        assertEquals(5L, ((Map<?, ?>) files.get(1)).get("size"));
    }

    @Test
    public void importTreeCopiesTheFolderIntoTheAppAndReportsProgress() throws Exception {
        grant(dictionaries, false);
        File destination = new File(activity.getFilesDir(), "dicts/set1");
        assertEquals("bad-argument", error("folders", "importTree", args("uri", dictionaries.toString(), "destination", "/sdcard/set1")));
        assertEquals(destination.getPath(), ok("folders", "importTree", args("uri", dictionaries.toString(), "destination", destination.getPath())));
        assertEquals("beta!", read(new File(destination, "sub/b.txt")));
        assertEquals("cc", read(new File(destination, "sub/c.bin")));
        List<Map<?, ?>> progress = sent("folders", "progress");
        assertEquals(Arrays.asList("a.txt", "sub/b.txt", "sub/c.bin", null), values(progress, "current"));
        Map<?, ?> last = progress.get(3);
        assertEquals("import", last.get("id"));
        assertEquals(3, last.get("done"));
        assertEquals(12L, last.get("copied"));
        assertEquals(12L, last.get("total"));
    }

    @Test
    public void importTreeWithDeduplicationAnswersAnIdenticalSiblingInsteadOfCopying() throws Exception {
        grant(dictionaries, false);
        File first = new File(activity.getFilesDir(), "dicts/first");
        ok("folders", "importTree", args("uri", dictionaries.toString(), "destination", first.getPath()));
        File second = new File(activity.getFilesDir(), "dicts/second");
        assertEquals(first.getPath(), ok("folders", "importTree",
                args("uri", dictionaries.toString(), "destination", second.getPath(), "deduplicateDictionarySets", true)));
        assertFalse(second.exists());
        // A folder with no such files is no copy of another.
        File none = new File(activity.getFilesDir(), "dicts/none");
        assertEquals(none.getPath(), ok("folders", "importTree", args("uri", dictionaries.toString(),
                "destination", none.getPath(), "deduplicateDictionarySets", true, "extensions", Arrays.asList("dsl"))));
        // Same sizes, other contents: copied.
        stored("Dictionaries/sub/b.txt", "BETA!");
        assertEquals(second.getPath(), ok("folders", "importTree",
                args("uri", dictionaries.toString(), "destination", second.getPath(), "deduplicateDictionarySets", true)));
        assertEquals("BETA!", read(new File(second, "sub/b.txt")));
    }

    @Test
    public void exportToTreeWritesTheFolderIntoTheTreeFreshOrOverTheLastExport() throws Exception {
        File source = new File(activity.getFilesDir(), "export");
        File notes = write(new File(source, "Notes/day/one.txt"), "first export");
        grant(dictionaries, false);
        assertEquals("denied", error("folders", "exportToTree", args("uri", dictionaries.toString(), "source", source.getPath())));
        grant(dictionaries, true);
        assertEquals("bad-argument", error("folders", "exportToTree", args("uri", dictionaries.toString(), "source", notes.getPath())));

        assertNull(ok("folders", "exportToTree", args("uri", dictionaries.toString(), "source", source.getPath())));
        File exported = new File(Environment.getExternalStorageDirectory(), "Dictionaries/Notes/day/one.txt");
        assertEquals("first export", read(exported));
        write(notes, "second");
        assertNull(ok("folders", "exportToTree", args("uri", dictionaries.toString(), "source", source.getPath())));
        assertEquals("second", read(exported));
        assertNull(ok("folders", "exportToTree", args("uri", dictionaries.toString(), "source", source.getPath(), "freshDirectories", true)));
        assertEquals("second", read(new File(Environment.getExternalStorageDirectory(), "Dictionaries/Notes (1)/day/one.txt")));
        assertEquals("second", read(exported));
    }

    @Test
    public void listDocumentSiblingsListsThePickedFilesFolderThroughAGrantedTree() throws Exception {
        Uri picked = document("Dictionaries/sub/b.txt");
        assertNull(ok("folders", "listDocumentSiblings", args("uri", picked.toString())));
        grant(tree("Books"), false);
        grant(dictionaries, false);
        Map<?, ?> siblings = (Map<?, ?>) ok("folders", "listDocumentSiblings", args("uri", picked.toString()));
        assertEquals("primary:Dictionaries/sub/b.txt", siblings.get("documentId"));
        assertEquals(Arrays.asList("b.txt", "c.bin"), values((List<?>) siblings.get("entries"), "name"));
        assertNull(ok("folders", "listDocumentSiblings", args("uri", picked.toString(), "tree", tree("Books").toString())));
    }

    @Test
    public void dictionaryFilesStayOpenUntilClosedOrReplaced() throws Exception {
        grant(dictionaries, false);
        List<String> uris = Arrays.asList(inTree("a.txt").toString(), inTree("sub/b.txt").toString());
        List<?> opened = (List<?>) ok("folders", "openDictionaryFiles", args("id", "d", "uris", uris));
        assertEquals(Arrays.asList(5L, 5L), values(opened, "size"));
        assertEquals(uris, values(opened, "uri"));
        List<ParcelFileDescriptor> first = activity.folderHandler.openFiles.get("d");
        assertEquals(values(opened, "fd"), Arrays.asList(first.get(0).getFd(), first.get(1).getFd()));

        ok("folders", "openDictionaryFiles", args("id", "d", "uris", uris.subList(0, 1)));
        List<ParcelFileDescriptor> second = activity.folderHandler.openFiles.get("d");
        assertTrue(closed(first.get(0)) && closed(first.get(1)) && !closed(second.get(0)));
        assertNull(ok("folders", "closeDictionaryFiles", args("id", "d")));
        assertTrue(closed(second.get(0)));
        assertEquals("missing", error("folders", "openDictionaryFiles", args("id", "e", "uris", Arrays.asList(uris.get(0), inTree("zz.txt").toString()))));
        assertFalse(activity.folderHandler.openFiles.containsKey("e"));

        assertArrayEquals("beta!".getBytes(StandardCharsets.UTF_8), (byte[]) ok("folders", "readDictionaryAsset", args("uri", uris.get(1))));
        assertEquals("missing", error("folders", "readDictionaryAsset", args("uri", inTree("zz.txt").toString())));
    }

    static boolean closed(ParcelFileDescriptor descriptor) {
        try {
            descriptor.getFd();
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }
}
