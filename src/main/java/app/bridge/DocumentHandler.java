package app.bridge;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.webkit.MimeTypeMap;

import app.camera.CallbackSwitch;
import com.ixvora.nurviewer.MainActivity;
import app.runtime.MultiComparator;
import app.dispatch2.DispatchTask;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

/// Serves the documents channel: picking and saving files, copying opened documents
/// into the cache, and cache housekeeping.
public final class DocumentHandler implements MethodChannel.MethodCallHandler {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService ioExecutor = Executors.newFixedThreadPool(2);

    public final MainActivity activity;
    public final MethodChannel openFilesChannel;
    public final MethodChannel documentsChannel;

    public DocumentHandler(MainActivity activity, DartMessenger messenger) {
        this.activity = activity;
        this.documentsChannel = new MethodChannel(messenger, "nurviewer/documents", 1);
        this.openFilesChannel = new MethodChannel(messenger, "nurviewer/open_files", 1);
        this.docsDir = new File(activity.getCacheDir(), "nurviewer_docs");
        this.indexFile = new File(activity.getFilesDir(), "documents_index.json");
        documentsChannel.setMethodCallHandler(this);
        openFilesChannel.setMethodCallHandler(new NativeMethodHandler(this, 3));
    }

    /// Maps a failure to the error code reported over the channel.
    public static String errorCode(Exception e) {
        if (Intrinsics.areEqual(e.getMessage(), "no-space")) {
            return "no-space";
        }
        if (e instanceof SecurityException) {
            return "denied";
        }
        if (e instanceof FileNotFoundException) {
            return "missing";
        }
        return "io";
    }

    /// Total length of all regular files below [file].
    public static long sizeOf(File file) {
        Iterator files = SequencesKt.filter(FilesKt.walk(file, FileWalkDirection.TOP_DOWN), new CallbackSwitch(19)).iterator();
        long total = 0L;
        while (files.hasNext()) {
            total += ((File) files.next()).length();
        }
        return total;
    }

    /// Newest modification time among the direct children of [dir], or the directory's own when it has none.
    public static long newestModified(File dir) {
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            long newest = files[0].lastModified();
            for (int i = 1; i < files.length; i++) {
                long modified = files[i].lastModified();
                if (newest < modified) {
                    newest = modified;
                }
            }
            return newest;
        }
        return dir.lastModified();
    }

    /// Replaces characters not allowed in file names, trims, and shortens names over 160 characters
    /// to their first 120 and last 40 characters.
    public static String sanitizeFileName(String name) {
        Pattern pattern = Pattern.compile("[\\\\/:*?\"<>|\\u0000-\\u001f]");
        String replaced = pattern.matcher(name).replaceAll("_");
        String trimmed = StringsKt.trim(StringsKt.trim(replaced).toString(), '.');
        if (trimmed.length() <= 160) {
            return trimmed;
        }
        String head = StringsKt.take(trimmed, 120);
        int length = trimmed.length();
        return head.concat(trimmed.substring(length - Math.min(40, length)));
    }

    /// Collects the content:// and file:// URIs an intent carries: its data, clip data and shared streams.
    public static ArrayList<Uri> extractUris(Intent intent) {
        LinkedHashSet<Uri> found = new LinkedHashSet<>();
        Uri data = intent.getData();
        if (data != null) {
            found.add(data);
        }
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            int itemCount = clipData.getItemCount();
            for (int i = 0; i < itemCount; i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    found.add(uri);
                }
            }
        }
        String action = intent.getAction();
        if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            ArrayList<?> streams;
            if (Build.VERSION.SDK_INT >= 33) {
                streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
            } else {
                streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            }
            if (streams != null) {
                for (Object stream : streams) {
                    found.add((Uri) stream);
                }
            }
        } else if (Intent.ACTION_SEND.equals(action)) {
            Uri stream;
            if (Build.VERSION.SDK_INT >= 33) {
                stream = intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
            } else {
                stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            }
            if (stream != null) {
                found.add(stream);
            }
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (Uri uri : found) {
            if (Intrinsics.areEqual(uri.getScheme(), "content") || Intrinsics.areEqual(uri.getScheme(), "file")) {
                uris.add(uri);
            }
        }
        return uris;
    }

    public final void handleIncomingIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (!Intrinsics.areEqual(action, "android.intent.action.VIEW") &&
                !Intrinsics.areEqual(action, "android.intent.action.SEND") &&
                !Intrinsics.areEqual(action, "android.intent.action.SEND_MULTIPLE")) {
            return;
        }
        ArrayList<Uri> uris = extractUris(intent);
        Iterator<Uri> it = uris.iterator();
        while (it.hasNext()) {
            if (isInAppDataDir(it.next())) {
                it.remove();
            }
        }
        if (uris.isEmpty()) {
            return;
        }
        ioExecutor.execute(new UriPathTask(uris, this));
    }

    /// Whether [uri] is a file:// URI that resolves into this app's own data directory.
    private boolean isInAppDataDir(Uri uri) {
        if (!Intrinsics.areEqual(uri.getScheme(), "file")) {
            return false;
        }
        String path = uri.getPath();
        if (path == null) {
            return false;
        }
        try {
            String canonical = new File(path).getCanonicalPath();
            String base = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
            return canonical.equals(base) || canonical.startsWith(base + File.separator);
        }
        catch (IOException e) {
            return true;
        }
    }

    //region Call handling
    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "pick" -> pick(call, result);
            case "thumbnail" -> {
                try {
                    thumbnailExecutor.execute(new MediaRequestTask(call, this, result, 1));
                }
                catch (RejectedExecutionException e) {
                    // The thumbnail queue is full: answer without a thumbnail.
                    result.success(null);
                }
            }
            case "openUri" -> ioExecutor.execute(new MediaRequestTask(call, this, result, 0));
            case "revive" -> {
                String path = (String) call.argument("path");
                if (path == null) {
                    result.success(null);
                } else {
                    ioExecutor.execute(new DispatchTask(this, path, result, 18));
                }
            }
            case "forget" -> {
                String path = (String) call.argument("path");
                if (path != null) {
                    synchronized (indexLock) {
                        // Read the origin first; release its permission only when nothing else still uses it.
                        JSONObject index = readIndex();
                        JSONObject entry = index.optJSONObject(path);
                        String uri = entry != null ? entry.optString("uri") : null;
                        index.remove(path);
                        writeIndex(index);
                        if (uri != null && !uri.isEmpty()) {
                            Uri releaseUri = Uri.parse(uri);
                            boolean stillUsed = false;
                            Iterator<String> keys = index.keys();
                            while (keys.hasNext()) {
                                JSONObject other = index.optJSONObject(keys.next());
                                if (Intrinsics.areEqual(other != null ? other.optString("uri") : null, releaseUri.toString())) {
                                    stillUsed = true;
                                    break;
                                }
                            }
                            if (!stillUsed) {
                                try {
                                    activity.getContentResolver()
                                            .releasePersistableUriPermission(releaseUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                catch (Exception ignored) {
                                }
                            }
                        }
                    }
                    File entryDir = new File(path).getParentFile();
                    if (entryDir != null) {
                        File parent = entryDir.getParentFile();
                        /// Only ever delete inside our own cache tree.
                        if (Intrinsics.areEqual(parent, docsDir)) {
                            FilesKt.deleteRecursively(entryDir);
                        }
                    }
                }
                result.success(null);
            }
            case "clearCache" -> ioExecutor.execute(new app.dispatch3.DispatchTask(this, result, 27));
            case "cacheBytes" -> result.success(sizeOf(docsDir));
            case "sourceUri" -> ioExecutor.execute(new MediaRequestTask(call, this, result, 2));
            case "save" -> {
                if (saveResult != null) {
                    result.error("busy", "A save dialog is already open.", null);
                    break;
                }
                String sourcePath = (String) call.argument("sourcePath");
                File source = new File(sourcePath == null ? "" : sourcePath);
                if (!source.isFile()) {
                    result.error("missing-source", "The file to save does not exist.", null);
                    break;
                }
                String requestedName = (String) call.argument("name");
                String name = requestedName != null && !StringsKt.isBlank(requestedName)
                        ? requestedName
                        : source.getName();
                String mime = (String) call.argument("mime");
                if (mime == null || StringsKt.isBlank(mime)) {
                    String ext = StringsKt.substringAfterLast(name, '.', "").toLowerCase(Locale.ROOT);
                    mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                    if (mime == null) {
                        mime = "application/octet-stream";
                    }
                }
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType(mime);
                intent.putExtra(Intent.EXTRA_TITLE, sanitizeFileName(name));
                saveResult = result;
                saveSource = source;
                try {
                    activity.startActivityForResult(intent, 7302);
                }
                catch (Exception e) {
                    saveResult = null;
                    saveSource = null;
                    result.error("no-picker", e.getMessage(), null);
                }
            }
            case "shareSaved" -> {
                String target = (String) call.argument("uri");
                Uri sharedUri = target != null ? Uri.parse(target) : null;
                /// Only content:// URIs recorded in [grantedUris] that this app can still read may be shared.
                if (sharedUri == null || !Intrinsics.areEqual(sharedUri.getScheme(), "content")
                        || !grantedUris.contains(target)
                        || activity.checkUriPermission(sharedUri, android.os.Process.myPid(), android.os.Process.myUid(),
                                Intent.FLAG_GRANT_READ_URI_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
                    result.error("denied", "The saved file is no longer available for sharing.", null);
                    break;
                }
                try {
                    String requestedName = (String) call.argument("name");
                    String name = sanitizeFileName(requestedName != null ? requestedName : "document");
                    Intent send = new Intent(Intent.ACTION_SEND);
                    String ext = StringsKt.substringAfterLast(name, '.', "").toLowerCase(Locale.ROOT);
                    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                    send.setType(mime != null ? mime : "application/octet-stream");
                    send.putExtra(Intent.EXTRA_STREAM, sharedUri);
                    /// The URI also travels as clip data, on both the target intent and the chooser, together with the read grant.
                    send.setClipData(ClipData.newRawUri(name, sharedUri));
                    send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(send, null);
                    chooser.setClipData(send.getClipData());
                    chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(chooser);
                    result.success(null);
                }
                catch (RuntimeException e) {
                    result.error("share-unavailable", "No application could open the share dialog.", null);
                }
            }
            default -> result.notImplemented();
        }
    }

    /// Opens the system document picker. If any requested extension has no known MIME type, any type is offered.
    private void pick(MethodCall call, MethodChannel.Result result) {
        if (openResult != null) {
            result.error("busy", "A file dialog is already open.", null);
            return;
        }
        Boolean multipleArg = (Boolean) call.argument("multiple");
        boolean multiple = multipleArg == null || multipleArg;
        List<?> rawExtensions = (List<?>) call.argument("extensions");
        List<String> extensions = rawExtensions != null ? (List<String>) rawExtensions : CollectionsKt.emptyList();
        List<String> mimeTypes = CollectionsKt.emptyList();
        LinkedHashSet<String> collected = new LinkedHashSet<>();
        boolean allKnown = true;
        for (String ext : extensions) {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(StringsKt.trimStart(ext.toLowerCase(Locale.ROOT), '.'));
            if (mime == null) {
                allKnown = false;
                break;
            }
            collected.add(mime);
        }
        if (allKnown) {
            mimeTypes = CollectionsKt.toList(collected);
        }

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        /// Read access that can be persisted.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        if (mimeTypes.isEmpty()) {
            intent.setType("*/*");
        } else {
            intent.setType(mimeTypes.size() == 1 ? mimeTypes.get(0) : "*/*");
            if (mimeTypes.size() > 1) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
            }
        }

        openResult = result;
        try {
            activity.startActivityForResult(intent, 7301);
        }
        catch (Exception e) {
            openResult = null;
            result.error("no-picker", e.getMessage(), null);
        }
    }
    //endregion

    /// Copies a content:// or file:// URI into the cache unless an up-to-date copy exists, and returns
    /// its local path, name, uri and size. Throws when the URI cannot be read. Blocking: run off the main thread.
    public final Map<String, Object> resolveDocument(Uri uri) throws IOException, NoSuchAlgorithmException, JSONException {
        ContentResolver resolver = activity.getContentResolver();

        /// Display name and size in bytes (-1 when unknown).
        record NameAndSize(String name, long size) {
        }
        NameAndSize nameAndSize;
        if (Intrinsics.areEqual(uri.getScheme(), "file")) {
            File file = new File(uri.getPath() != null ? uri.getPath() : "");
            nameAndSize = new NameAndSize(file.getName(), file.isFile() ? file.length() : -1L);
        }
        else {
            nameAndSize = new NameAndSize(null, -1L);
            try (Cursor cursor = activity.getContentResolver().query(
                    uri, new String[]{"_display_name", "_size"}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex("_display_name");
                    String retrievedName = nameIndex >= 0 ? cursor.getString(nameIndex) : null;
                    int sizeIndex = cursor.getColumnIndex("_size");
                    long retrievedSize = sizeIndex >= 0 && !cursor.isNull(sizeIndex) ? cursor.getLong(sizeIndex) : -1L;
                    nameAndSize = new NameAndSize(retrievedName, retrievedSize);
                }
            }
            catch (Exception ignored) {
            }
        }

        long sizeHint = nameAndSize.size();
        /// Last modification time of the origin; 0 when unknown.
        long mtimeHint = 0L;
        if (Intrinsics.areEqual(uri.getScheme(), "file")) {
            mtimeHint = new File(uri.getPath() != null ? uri.getPath() : "").lastModified();
        }
        else {
            try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{"last_modified"}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    mtimeHint = cursor.getLong(0);
                }
            }
            catch (Exception ignored) {
            }
        }

        String mime = resolver.getType(uri);
        String name = nameAndSize.name() != null ? nameAndSize.name()
                : uri.getLastPathSegment() != null ? StringsKt.substringAfterLast(uri.getLastPathSegment(), '/', uri.getLastPathSegment())
                : "document";
        String safeName = sanitizeFileName(name);
        if (safeName.isEmpty()) {
            safeName = "document";
        }
        if (StringsKt.indexOf(safeName, '.', 0, false) < 0 && mime != null) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            if (ext != null) {
                safeName += "." + ext;
            }
        }

        /// Stable per-URI location: reopening the same URI reuses one entry instead of accumulating copies.
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest(uri.toString().getBytes(StandardCharsets.UTF_8));
        File entryDir = new File(docsDir, CollectionsKt.joinToString(ArraysKt.take(hash, 10), "", "", "", -1, "...", new CallbackSwitch(20)));
        File target = new File(entryDir, safeName);

        String stamp = sizeHint + ":" + mtimeHint;
        File stampFile = new File(entryDir, ".stamp");
        boolean cacheHit = (sizeHint >= 0 || mtimeHint != 0) && target.isFile() && stampFile.isFile() && FilesKt.readText(stampFile, StandardCharsets.UTF_8).equals(stamp)
                && (sizeHint < 0 || target.length() == sizeHint);
        if (!cacheHit) {
            /// Require the document's size plus 64 MiB of free space before copying.
            if (sizeHint > 0) {
                docsDir.mkdirs();
                File parent = docsDir.getParentFile();
                String fileSystemPath = parent != null ? parent.getAbsolutePath() : docsDir.getAbsolutePath();
                if (new StatFs(fileSystemPath).getAvailableBytes() < sizeHint + (64 << 20)) {
                    throw new IOException("no-space");
                }
            }
            /// Stale or absent: drop any outdated copy and stream fresh bytes into place.
            FilesKt.deleteRecursively(entryDir);
            entryDir.mkdirs();
            File temp = new File(entryDir, safeName + ".part");
            try {
                try (InputStream input = resolver.openInputStream(uri)) {
                    if (input == null) {
                        throw new IOException("unreadable");
                    }
                    try (FileOutputStream output = new FileOutputStream(temp)) {
                        copyWithProgress(input, output, uri.toString(), sizeHint);
                    }
                }
                /// Never publish a partial file under the real name.
                if (!temp.renameTo(target)) {
                    throw new IOException("io");
                }
                ///The stamp is saved only once the target landed at the right name, so `cacheHit` never trusts an incomplete copy.
                FilesKt.writeText(stampFile, stamp, StandardCharsets.UTF_8);
            }
            catch (Exception e) {
                temp.delete();
                FilesKt.deleteRecursively(entryDir);
                throw e;
            }
        }
        /// Freshly used entries must outlive older open files in the purge below.
        target.setLastModified(System.currentTimeMillis());
        String localPath = target.getAbsolutePath();
        long size = target.length();

        synchronized (indexLock) {
            /// Record where this cached copy came from.
            JSONObject index = readIndex();
            index.put(localPath, new JSONObject()
                    .put("uri", uri.toString())
                    .put("name", safeName)
                    .put("size", size)
                    .put("used", System.currentTimeMillis()));
            writeIndex(index);
        }

        /// Keep the cache within a quarter of free space, clamped to 1–6 GiB. Entries go in comparator order,
        /// only those untouched for two hours, and never the copy just produced.
        long budget = Math.max(1L << 30, Math.min(6L << 30, new StatFs(activity.getCacheDir().getAbsolutePath()).getAvailableBytes() / 4));
        File[] cached = docsDir.listFiles();
        if (cached != null) {
            List<File> dirs = new ArrayList<>();
            for (File dir : cached) {
                if (dir.isDirectory()) {
                    dirs.add(dir);
                }
            }
            long total = 0;
            for (File dir : dirs) {
                total += sizeOf(dir);
            }
            if (total > budget) {
                long gracePeriod = System.currentTimeMillis() - 2 * 60 * 60 * 1000L;
                for (File dir : (List<File>) CollectionsKt.sortedWith(dirs, new MultiComparator(this))) {
                    if (total <= budget) {
                        break;
                    }
                    if (StringsKt.startsWith(target.getAbsolutePath(), dir.getAbsolutePath(), false)
                            || newestModified(dir) > gracePeriod) {
                        continue;
                    }
                    total -= sizeOf(dir);
                    FilesKt.deleteRecursively(dir);
                }
            }
        }

        return MapsKt.mapOf(new Pair[]{
                new Pair("path", target.getAbsolutePath()),
                new Pair("name", safeName),
                new Pair("uri", uri.toString()),
                new Pair("size", target.length())
        });
    }

    /// Copies [input] to [output]; for copies over 8 MiB, posts progress to the main thread at most every 250 ms.
    public final void copyWithProgress(InputStream input, FileOutputStream output, String uri, long total) throws IOException {
        byte[] buffer = new byte[1 << 18];
        long copied = 0;
        long lastEmit = 0;
        long lastCopied = 0;
        int read;
        while ((read = input.read(buffer)) >= 0) {
            output.write(buffer, 0, read);
            copied += read;
            long now = System.nanoTime();
            if (total > (8 << 20) && now - lastEmit > 250_000_000L && copied != lastCopied) {
                Map<String, Object> params = MapsKt.mapOf(new Pair[]{
                        new Pair("uri", uri),
                        new Pair("copied", copied),
                        new Pair("total", total)
                });
                lastCopied = copied;
                mainHandler.post(new app.dispatch3.DispatchTask(this, params, 26));
                lastEmit = now;
            }
        }
    }

    /// Reads the index of cached copies; an absent or unreadable index is empty.
    public final JSONObject readIndex() {
        try {
            if (indexFile.isFile()) {
                return new JSONObject(FilesKt.readText(indexFile, StandardCharsets.UTF_8));
            }
            return new JSONObject();
        }
        catch (Exception e) {
            return new JSONObject();
        }
    }

    /// Writes the index through a temporary file that then replaces it.
    public final void writeIndex(JSONObject index) {
        File temp = new File(indexFile.getParentFile(), indexFile.getName() + ".tmp");
        FilesKt.writeText(temp, index.toString(), StandardCharsets.UTF_8);
        if (!temp.renameTo(indexFile)) {
            indexFile.delete();
            temp.renameTo(indexFile);
        }
    }

    //region Fields
    public final File docsDir;

    /// Index of cached copies: local path to origin uri, name, size and last use.
    public final File indexFile;

    public final Object indexLock = new Object();

    /// Bounded pool for thumbnails; work beyond a full queue is rejected.
    public final ThreadPoolExecutor thumbnailExecutor =
            new ThreadPoolExecutor(2, 2, 30L, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<>(24));

    public MethodChannel.Result openResult;
    public MethodChannel.Result saveResult;
    public File saveSource;
    public boolean ready;
    public final ArrayList<ArrayList> pendingPaths = new ArrayList<>();

    /// content:// URIs that shareSaved may share.
    public final LinkedHashSet<String> grantedUris = new LinkedHashSet<>();
    //endregion
}
