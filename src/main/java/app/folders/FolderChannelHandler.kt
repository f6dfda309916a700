/*
 * Connects a messaging channel to Android's Storage Access Framework. It opens the folder picker
 * and walks granted document trees to list them, scan them, import from them into app storage or
 * export app storage into them. It also opens descriptors for dictionary files and keeps them by
 * id. Calls come in through f: quick ones answer at once, while tree walks, copies and descriptor
 * opens run on a two-thread pool and post their results and progress back through mainHandler.
 * Long jobs share cancellation state keyed by the caller's id, and openFiles keeps descriptors
 * alive from openDictionaryFiles until closeDictionaryFiles is called with the same id.
 */
package app.folders

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.ixvora.nurviewer.MainActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.DataInputStream
import java.io.EOFException
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * init hands this instance to channel.setMethodCallHandler, and onMethodCall switches on call.method read as a string; one instance
 * owns the executor and all the id-keyed state below.
 */
class FolderChannelHandler(
    @JvmField val activity: MainActivity,
    messenger: BinaryMessenger,
) : MethodChannel.MethodCallHandler {
    /**
     * The same channel object postProgress passes its progress maps to.
     */
    @JvmField val channel = MethodChannel(messenger, "nurviewer/folders", 1)
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    // Copies and directory walks run off the main thread; results and progress
    // are posted back to it.
    @JvmField val executor = Executors.newFixedThreadPool(2)
    /**
     * Ids added by cancel. Import, export, scan and duplicate checks throw
     * IOException("cancelled") when they find their id here, and each new job removes its id first
     * so an old cancel does not stop it.
     */
    @JvmField val cancelledIds = ConcurrentHashMap.newKeySet<String>()
    /**
     * Only listChildren calls put a signal here; cancel fires it, and the worker removes it again
     * on the main thread once it is done.
     */
    @JvmField val signals = ConcurrentHashMap<String, CancellationSignal>()

    // Descriptors opened for the dictionary reader, grouped by the id they were opened under.
    @JvmField val openFiles = ConcurrentHashMap<String, List<ParcelFileDescriptor>>()

    // The caller waiting for the folder dialog to return.
    @JvmField var pendingPick: MethodChannel.Result? = null

    init {
        channel.setMethodCallHandler(this)
    }

    /**
     * Branches either answer right away or hand work to executor, and the worker branches post
     * back through mainHandler rather than using result from a pool thread.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "pickTree" -> {
                // pendingPick holds a single caller, so a second dialog is refused instead of
                // overwriting the first caller.
                if (pendingPick != null) {
                    result.error("busy", "A folder dialog is already open.", null)
                    return
                }
                // A missing flag reads as null, and comparing with true turns that into false.
                val writable = call.argument<Boolean>("writable") == true
                val intent =
                    Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
                        // Persistable read access to the whole tree, plus write access when asked for.
                        addFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION or
                                (if (writable) Intent.FLAG_GRANT_WRITE_URI_PERMISSION else 0)
                        )
                    }
                // Stored before launching so the dialog's outcome can find this caller; it is
                // cleared again if launching throws.
                pendingPick = result
                try {
                    activity.startActivityForResult(intent, REQUEST_PICK_TREE)
                } catch (e: Exception) {
                    // Frees the slot so a later pickTree is not refused as busy.
                    pendingPick = null
                    result.error("no-picker", e.message, null)
                }
            }

            "closeDictionaryFiles" -> {
                val id = call.argument<String>("id")
                if (id != null) {
                    // remove makes a second close with the same id a no-op; a null or unknown id
                    // still reaches the answer below.
                    val held = openFiles.remove(id)
                    held?.forEach { descriptor ->
                        try {
                            descriptor.close()
                        } catch (_: Throwable) {
                            // A descriptor that fails to close leaves nothing else to release.
                        }
                    }
                }
                result.success(null)
            }

            "openDictionaryFiles" -> executor.execute {
                // Calls that give no id share this default key in openFiles.
                val id = call.argument<String>("id") ?: "dictionary"
                val descriptors = ArrayList<ParcelFileDescriptor>()
                try {
                    val uris = call.argument<List<String>>("uris") ?: emptyList()
                    val files =
                        uris.map { uri ->
                            val descriptor =
                                activity.contentResolver.openFileDescriptor(Uri.parse(uri), "r")
                                    ?: throw FileNotFoundException(uri)
                            // Each descriptor is recorded as soon as it opens, so a failure on a
                            // later uri can still close the earlier ones.
                            descriptors.add(descriptor)
                            mapOf(
                                "uri" to uri,
                                "fd" to descriptor.fd,
                                "size" to descriptor.statSize,
                            )
                        }
                    // Kept open until closeDictionaryFiles releases them.
                    openFiles.put(id, descriptors)?.forEach { runCatching { it.close() } }
                    // The descriptors stay open after the answer is sent; only their numbers and
                    // sizes cross the channel.
                    mainHandler.post { result.success(files) }
                } catch (e: Exception) {
                    // Closes whatever opened before the failure; errors from close are swallowed
                    // by runCatching.
                    descriptors.forEach { runCatching { it.close() } }
                    mainHandler.post { result.error(errorCode(e), e.message, null) }
                }
            }

            "readDictionaryAsset" -> executor.execute {
                try {
                    // A missing uri becomes FileNotFoundException, which errorCode maps to
                    // "missing".
                    val uri = call.argument<String>("uri")?.let(Uri::parse) ?: throw FileNotFoundException()
                    // The whole asset is read into memory before it is handed over.
                    val bytes =
                        activity.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                            ?: throw FileNotFoundException(uri.toString())
                    mainHandler.post { result.success(bytes) }
                } catch (e: Exception) {
                    mainHandler.post { result.error(errorCode(e), e.message, null) }
                }
            }

            "importTree" -> {
                val root = call.argument<String>("uri")?.let(Uri::parse)
                val destination = call.argument<String>("destination")?.let(::File)
                val id = call.argument<String>("id") ?: "import"
                // Any value other than true, including a missing one, turns the duplicate check
                // off.
                val dedupe = call.argument<Boolean>("deduplicateDictionarySets") == true
                // Lowercased and stripped of leading dots, so ".TXT" and "txt" both become the
                // bare extension collectFiles compares; blank entries drop out, and an empty set
                // means every file.
                @Suppress("UNCHECKED_CAST")
                val extensions =
                    (call.argument<List<String>>("extensions") ?: emptyList<String>())
                        .map { it.lowercase(Locale.ROOT).trimStart('.') }
                        .filter { it.isNotEmpty() }
                        .toSet()
                // The destination is resolved and checked against app storage before any work
                // starts, so copies are made only below filesDir, cacheDir or codeCacheDir.
                if (root == null || destination == null || !isInsideAppStorage(destination)) {
                    result.error("bad-argument", "A folder and a destination inside the app are required.", null)
                    return
                }
                // Clears a cancel left over from an earlier job that used the same id.
                cancelledIds.remove(id)
                executor.execute { importTree(root, extensions, id, dedupe, destination, result) }
            }

            "listDocumentSiblings" -> executor.execute {
                try {
                    val uri = call.argument<String>("uri")?.let(Uri::parse) ?: throw FileNotFoundException()
                    // The tree is optional; without it documentSiblings searches the persisted
                    // grants.
                    val tree = call.argument<String>("tree")?.let(Uri::parse)
                    val siblings = documentSiblings(uri, tree)
                    mainHandler.post { result.success(siblings) }
                } catch (e: Exception) {
                    mainHandler.post { result.error(errorCode(e), e.message, null) }
                }
            }

            "scanTree" -> {
                val root = call.argument<String>("uri")?.let(Uri::parse)
                val id = call.argument<String>("id") ?: "scan"
                // Same normalisation as for importTree: lowercase, no leading dots, no blanks.
                @Suppress("UNCHECKED_CAST")
                val extensions =
                    (call.argument<List<String>>("extensions") ?: emptyList<String>())
                        .map { it.lowercase(Locale.ROOT).trimStart('.') }
                        .filter { it.isNotEmpty() }
                        .toSet()
                if (root == null) {
                    result.error("bad-argument", "A folder is required.", null)
                    return
                }
                // Clears a stale cancel for this id before the walk starts.
                cancelledIds.remove(id)
                executor.execute { scanTree(root, extensions, id, result) }
            }

            "exportToTree" -> {
                val root = call.argument<String>("uri")?.let(Uri::parse)
                val source = call.argument<String>("source")?.let(::File)
                val id = call.argument<String>("id") ?: "export"
                // When true, ensureDirectory makes new numbered folders instead of reusing ones
                // that have the same name.
                val freshDirectories = call.argument<Boolean>("freshDirectories") == true
                // The source must be an existing folder inside app storage; a plain file is
                // refused here.
                if (root == null || source == null || !source.isDirectory || !isInsideAppStorage(source)) {
                    result.error("bad-argument", "A folder and a source inside the app are required.", null)
                    return
                }
                cancelledIds.remove(id)
                executor.execute { exportToTree(source, root, id, freshDirectories, result) }
            }

            "listChildren" -> {
                val root = call.argument<String>("uri")
                val id = call.argument<String>("id") ?: "list"
                if (root == null) {
                    result.error("bad-argument", "A tree is required.", null)
                    return
                }
                // Registered before the job is queued, so a cancel that arrives while the job
                // waits still reaches the query.
                val signal = CancellationSignal()
                signals[id] = signal
                executor.execute {
                    try {
                        // Lists only the tree's root document, one level deep; subfolders appear
                        // as entries with a directory mime type.
                        val children = listChildren(Uri.parse(root), DocumentsContract.getTreeDocumentId(Uri.parse(root)), signal)
                        mainHandler.post {
                            // The signal is dropped on the main thread in both outcomes, so a
                            // later cancel for this id finds nothing to fire.
                            signals.remove(id)
                            result.success(children)
                        }
                    } catch (e: Exception) {
                        mainHandler.post {
                            signals.remove(id)
                            result.error(errorCode(e), e.message, null)
                        }
                    }
                }
            }

            "cancel" -> {
                // A null id is ignored, but the call is still answered.
                val id = call.argument<String>("id")
                if (id != null) {
                    // An id with no running job stays in the set until the next job with that id
                    // removes it.
                    cancelledIds.add(id)
                    signals[id]?.cancel()
                }
                result.success(null)
            }

            else -> result.notImplemented()
        }
    }

    /**
     * Walks the whole tree through collectFiles, then turns each TreeFile into a map with a
     * document uri built against root; any failure, including a cancel, ends up in errorCode.
     */
    private fun scanTree(root: Uri, extensions: Set<String>, id: String, result: MethodChannel.Result) {
        try {
            val files = ArrayList<TreeFile>()
            // An empty relative path makes top-level files appear under their bare names.
            collectFiles(root, DocumentsContract.getTreeDocumentId(root), "", files, extensions, id)
            val entries =
                files.map {
                    mapOf(
                        "id" to it.documentId,
                        "uri" to DocumentsContract.buildDocumentUriUsingTree(root, it.documentId).toString(),
                        "path" to it.path,
                        "size" to it.size,
                        "modified" to it.modified,
                    )
                }
            // May be null when the provider returns no row for the tree's root document.
            val name = treeName(root)
            mainHandler.post { result.success(mapOf("name" to name, "files" to entries)) }
        } catch (e: Exception) {
            mainHandler.post { result.error(errorCode(e), e.message, null) }
        }
    }

    /**
     * Copies the matching files into destination, keeping their paths relative to the tree. When
     * deduplication finds a sibling folder with the same files, that folder's path is the answer
     * and nothing is copied.
     */
    private fun importTree(
        root: Uri,
        extensions: Set<String>,
        id: String,
        dedupe: Boolean,
        destination: File,
        result: MethodChannel.Result,
    ) {
        try {
            val files = ArrayList<TreeFile>()
            collectFiles(root, DocumentsContract.getTreeDocumentId(root), "", files, extensions, id)
            // The full file list is gathered first, so the duplicate check compares against the
            // exact set that would be copied.
            val duplicate = if (dedupe && files.isNotEmpty()) findDuplicateSet(root, destination, files, id) else null
            if (duplicate != null) {
                mainHandler.post { result.success(duplicate.path) }
                return
            }
            // Unknown sizes (-1) count as zero, so sizes 100, -1 and 50 give a total of 150, and
            // copied can end up larger than total.
            val total = files.sumOf { maxOf(it.size, 0L) }
            var copied = 0L
            // Cancellation is checked only between files, so a file that is already copying
            // finishes first.
            files.forEachIndexed { index, entry ->
                if (cancelledIds.contains(id)) throw IOException("cancelled")
                // Posted before each copy with done equal to the index, so the first report reads
                // 0 of n and current names the file about to be copied.
                postProgress(id, index, files.size, copied, total, entry.path)
                val target = File(destination, entry.path)
                // Creates the folders a nested path such as "a/b/c.txt" needs below destination.
                target.parentFile?.mkdirs()
                val input =
                    activity.contentResolver.openInputStream(
                        DocumentsContract.buildDocumentUriUsingTree(root, entry.documentId)
                    ) ?: throw FileNotFoundException(entry.path)
                // copied grows by the bytes copyTo actually moved, not by the size the provider
                // reported; outputStream truncates an existing file of the same name.
                input.use { stream -> target.outputStream().use { copied += stream.copyTo(it) } }
            }
            // The final report has done equal to files and no current name.
            postProgress(id, files.size, files.size, copied, total, null)
            mainHandler.post { result.success(destination.path) }
        } catch (e: Exception) {
            mainHandler.post { result.error(errorCode(e), e.message, null) }
        }
    }

    /**
     * Mirrors every file below source into the granted tree. Folders come from ensureDirectory,
     * and a file that already exists under the same name is overwritten rather than duplicated.
     */
    private fun exportToTree(source: File, root: Uri, id: String, freshDirectories: Boolean, result: MethodChannel.Result) {
        try {
            // Only files are collected, so folders that hold no files are never recreated in the
            // tree.
            val files = source.walkTopDown().filter { it.isFile }.toList()
            val total = files.sumOf { it.length() }
            // Seeded with the empty path mapped to the tree's root document, which is where
            // ensureDirectory's recursion stops.
            val directories =
                hashMapOf(
                    "" to DocumentsContract.buildDocumentUriUsingTree(root, DocumentsContract.getTreeDocumentId(root)),
                )
            var copied = 0L
            files.forEachIndexed { index, file ->
                if (cancelledIds.contains(id)) throw IOException("cancelled")
                // invariantSeparatorsPath always uses '/', so "a/b/c.txt" gives the parent path
                // "a/b", and a top-level "c.txt" gives "".
                val relative = file.relativeTo(source).invariantSeparatorsPath
                postProgress(id, index, files.size, copied, total, relative)
                val parent = ensureDirectory(root, directories, relative.substringBeforeLast('/', ""), freshDirectories)
                // An existing file with that name is reused; otherwise a new document is created
                // with a mime type guessed from the extension.
                val target =
                    findChild(root, parent, file.name, false)
                        ?: DocumentsContract.createDocument(activity.contentResolver, parent, mimeTypeOf(file.name), file.name)
                        ?: throw IOException("The destination refused the file ${file.name}.")
                // Mode "wt" truncates, so a shorter new file does not leave the old file's
                // trailing bytes behind.
                val output =
                    activity.contentResolver.openOutputStream(target, "wt") ?: throw FileNotFoundException(relative)
                output.use { stream -> file.inputStream().use { copied += it.copyTo(stream) } }
            }
            postProgress(id, files.size, files.size, copied, total, null)
            mainHandler.post { result.success(null) }
        } catch (e: Exception) {
            mainHandler.post { result.error(errorCode(e), e.message, null) }
        }
    }

    /**
     * Queries the display name of the tree's root document; the result is null when the cursor is
     * null or has no rows.
     */
    fun treeName(tree: Uri): String? {
        val document = DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree))
        activity.contentResolver.query(document, arrayOf("_display_name"), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(0)
            }
        }
        return null
    }

    /**
     * Finds a granted tree holding [document] and lists the folder it sits in,
     * or returns null when no such tree is found.
     */
    fun documentSiblings(document: Uri, tree: Uri?): Map<String, Any>? {
        // Only content uris can name documents.
        if (document.scheme != "content") return null
        val resolver = activity.contentResolver
        val documentUri =
            if (DocumentsContract.isDocumentUri(activity, document)) {
                document
            } else if (document.authority == "media") {
                MediaStore.getDocumentUri(activity, document)
            } else {
                null
            }
        if (documentUri == null) return null
        val candidates = arrayListOf(documentUri)
        // A media document may also be reachable under the id the media provider gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && documentUri.authority == "com.android.providers.media.documents") {
            val alternate =
                runCatching {
                    MediaStore.getMediaUri(activity, documentUri)?.let { MediaStore.getDocumentUri(activity, it) }
                }.getOrNull()
            if (alternate != null && alternate != documentUri) {
                candidates.add(alternate)
            }
        }
        // An explicit tree is the only one tried and must be a content tree uri. Otherwise every
        // persisted read grant on a tree is tried, with the document's own tree first when the uri
        // carries one.
        val trees: List<Uri> =
            if (tree != null) {
                if (tree.scheme != "content" || !DocumentsContract.isTreeUri(tree)) return null
                listOf(tree)
            } else {
                val granted =
                    ArrayList(
                        resolver.persistedUriPermissions
                            .filter { it.isReadPermission && DocumentsContract.isTreeUri(it.uri) }
                            .map { it.uri }
                    )
                if (DocumentsContract.isTreeUri(document)) {
                    granted.add(
                        0,
                        DocumentsContract.buildTreeDocumentUri(
                            document.authority!!,
                            DocumentsContract.getTreeDocumentId(document),
                        ),
                    )
                }
                // Removes the second copy when the document's own tree is also a persisted grant.
                granted.distinct()
            }
        for (candidate in candidates) {
            val documentId = DocumentsContract.getDocumentId(candidate)
            // A tree can only contain documents from its own provider, so other authorities are
            // skipped.
            for (root in trees.filter { it.authority == candidate.authority }) {
                val entries =
                    runCatching {
                        // findDocumentPath gives the ids from the tree root down to the document,
                        // so the second-to-last id is the folder to list; for [root, folder, doc]
                        // that folder is listed.
                        val path =
                            DocumentsContract.findDocumentPath(
                                resolver,
                                DocumentsContract.buildDocumentUriUsingTree(root, documentId),
                            )?.path
                        // At least two ids are needed; a document that is the tree root itself has
                        // no parent folder inside the tree.
                        if (path != null && path.size >= 2 && path.last() == documentId) {
                            listChildren(root, path[path.size - 2], CancellationSignal())
                        } else {
                            null
                        }
                    }.getOrNull()
                // The listing must contain the document itself, which rules out listing the wrong
                // folder; the first tree that passes is the answer.
                if (entries != null && entries.isNotEmpty() && entries.any { it["id"] == documentId }) {
                    return mapOf("documentId" to documentId, "entries" to entries)
                }
            }
        }
        return null
    }

    /**
     * Returns the folder for [path] below the tree, creating missing folders on the way.
     * With [fresh] set, a new folder is always made, numbered when the name is taken.
     */
    @Throws(IOException::class)
    fun ensureDirectory(tree: Uri, directories: HashMap<String, Uri>, path: String, fresh: Boolean): Uri {
        // Cache hits, including the seeded root at "", end the recursion.
        directories[path]?.let { return it }
        val slash = path.lastIndexOf('/')
        // Parents are resolved first, so "a/b" makes sure "a" exists before "b" is looked up
        // inside it; thanks to the cache, each folder is resolved once per export.
        val parent = ensureDirectory(tree, directories, if (slash == -1) "" else path.substring(0, slash), fresh)
        var name = path.substringAfterLast('/')
        if (fresh) {
            var candidate = name
            var suffix = 1
            // Any child with the name counts as taken, file or folder: when "out" and "out (1)"
            // exist, the new folder is "out (2)".
            while (findChild(tree, parent, candidate, false) != null) {
                if (suffix > 10000) {
                    throw IOException("Too many exports with the same name.")
                }
                candidate = "$name ($suffix)"
                suffix++
            }
            name = candidate
        }
        // Without fresh, an existing folder is reused; a file with the same name does not count as
        // one, so a new folder is created beside it.
        var directory = if (fresh) null else findChild(tree, parent, name, true)
        if (directory == null) {
            directory =
                DocumentsContract.createDocument(
                    activity.contentResolver,
                    parent,
                    "vnd.android.document/directory",
                    name,
                ) ?: throw IOException("The destination refused the folder $name.")
        }
        // Cached under the requested path, not the numbered name, so later files in the same
        // folder land in the new folder.
        directories[path] = directory
        return directory
    }

    /**
     * Scans the parent's children in order and returns the first whose display name matches
     * exactly, case included; with directoryOnly, only entries with the directory mime type count.
     * The result is null when nothing matches or the query yields no cursor.
     */
    fun findChild(tree: Uri, parent: Uri, name: String, directoryOnly: Boolean): Uri? {
        val children = DocumentsContract.buildChildDocumentsUriUsingTree(tree, DocumentsContract.getDocumentId(parent))
        activity.contentResolver
            .query(children, arrayOf("document_id", "_display_name", "mime_type"), null, null, null)
            ?.use { cursor ->
                while (cursor.moveToNext()) {
                    if (cursor.getString(1) == name &&
                        (!directoryOnly || cursor.getString(2) == "vnd.android.document/directory")
                    ) {
                        return DocumentsContract.buildDocumentUriUsingTree(tree, cursor.getString(0))
                    }
                }
            }
        return null
    }

    // True for the app's files, cache and code cache folders and anything below them.
    fun isInsideAppStorage(file: File): Boolean {
        // Canonical paths resolve ".." and symlinks, so a path such as "files/../x" is judged by
        // where it really points.
        val canonical =
            try {
                file.canonicalFile
            } catch (e: IOException) {
                // A path that cannot be resolved is treated as outside.
                return false
            }
        val roots = listOfNotNull(activity.filesDir, activity.cacheDir, activity.codeCacheDir).map { it.canonicalFile }
        for (root in roots) {
            if (canonical == root) return true
            // The separator is appended so that a sibling such as "files2" does not pass as being
            // below "files".
            if (canonical.path.startsWith(root.path + File.separator)) return true
        }
        return false
    }

    /**
     * Looks beside [destination] for a folder that already holds every file of
     * [files] with the same size and contents, and returns it.
     */
    fun findDuplicateSet(tree: Uri, destination: File, files: ArrayList<TreeFile>, id: String): File? {
        // The candidates are destination's siblings, and destination itself when it already
        // exists; extra files in a candidate do not matter.
        val parent = destination.parentFile ?: return null
        val candidates = parent.listFiles(FileFilter { it.isDirectory }) ?: emptyArray()
        // Two 128 KiB buffers are shared by every comparison instead of being allocated for each
        // file.
        val buffer = ByteArray(131072)
        val existingBuffer = ByteArray(131072)
        candidates@ for (candidate in candidates) {
            if (cancelledIds.contains(id)) throw IOException("cancelled")
            val targets = files.map { File(candidate, it.path) }
            // Sizes first, so contents are only read for a set that could match.
            for (index in files.indices) {
                val target = targets[index]
                // A listed file with an unknown size can never match, so such a set rules out
                // every candidate. (An empty list never gets here: the caller skips the check.)
                if (files[index].size < 0L || !target.isFile || target.length() != files[index].size) {
                    continue@candidates
                }
            }
            var identical = true
            for (index in files.indices) {
                // Each document is opened again from the provider, because the copy in the app is
                // compared with the document's current contents.
                val stream =
                    activity.contentResolver.openInputStream(
                        DocumentsContract.buildDocumentUriUsingTree(tree, files[index].documentId)
                    )
                // A null stream counts as a mismatch; sameContents closes the stream it is given.
                if (stream == null ||
                    !sameContents(stream, targets[index], files[index].size, id, buffer, existingBuffer)
                ) {
                    identical = false
                    break
                }
            }
            if (identical) return candidate
        }
        return null
    }

    // Compares a document with a file in the app chunk by chunk; one that ends early counts as different.
    private fun sameContents(
        stream: InputStream,
        target: File,
        size: Long,
        id: String,
        buffer: ByteArray,
        existingBuffer: ByteArray,
    ): Boolean {
        try {
            // readFully throws EOFException on a short read; that is caught below and means the
            // two differ.
            DataInputStream(stream).use { incoming ->
                DataInputStream(FileInputStream(target)).use { existing ->
                    var remaining = size
                    while (remaining > 0L) {
                        // A cancel raises IOException, which is not caught here and ends the whole
                        // duplicate check.
                        if (cancelledIds.contains(id)) throw IOException("cancelled")
                        // For a size of 300000 the chunks are 131072, 131072 and 37856.
                        val chunk = minOf(remaining, 131072L).toInt()
                        incoming.readFully(buffer, 0, chunk)
                        existing.readFully(existingBuffer, 0, chunk)
                        for (i in 0 until chunk) {
                            if (buffer[i] != existingBuffer[i]) return false
                        }
                        remaining -= chunk
                    }
                    // Both sides must end right after size bytes, so a longer document or a longer
                    // file counts as different.
                    return incoming.read() == -1 && existing.read() == -1
                }
            }
        } catch (e: EOFException) {
            return false
        }
    }

    /**
     * Lists one level of children with their metadata; folders are included and marked only by
     * their mime type.
     */
    fun listChildren(tree: Uri, parentId: String, signal: CancellationSignal): ArrayList<Map<String, Any>> {
        val children = ArrayList<Map<String, Any>>()
        val projection = arrayOf("document_id", "_display_name", "mime_type", "_size", "last_modified", "flags")
        val cursor =
            activity.contentResolver.query(
                DocumentsContract.buildChildDocumentsUriUsingTree(tree, parentId),
                projection,
                null,
                null,
                null,
                signal,
            ) ?: throw FileNotFoundException()
        cursor.use {
            while (cursor.moveToNext()) {
                // The signal is checked on every row as well as being handed to the query, so a
                // cancel also stops a long cursor.
                signal.throwIfCanceled()
                // Rows without an id are skipped.
                val documentId = cursor.getString(0) ?: continue
                children.add(
                    mapOf(
                        "id" to documentId,
                        "uri" to DocumentsContract.buildDocumentUriUsingTree(tree, documentId).toString(),
                        "name" to (cursor.getString(1) ?: ""),
                        "mime" to (cursor.getString(2) ?: ""),
                        "size" to (if (cursor.isNull(3)) -1L else cursor.getLong(3)),
                        "modified" to (if (cursor.isNull(4)) 0L else cursor.getLong(4)),
                        "flags" to cursor.getInt(5),
                    )
                )
            }
            // A provider still loading returns a partial listing.
            if (cursor.extras.getBoolean("loading", false)) {
                // The rows gathered so far are thrown away, and errorCode reports this message as
                // "io".
                throw IOException("provider-loading")
            }
        }
        return children
    }

    /**
     * Builds the map on the worker thread and passes it to channel.invokeMethod on the main
     * thread; done counts the files finished before current.
     */
    fun postProgress(id: String, done: Int, files: Int, copied: Long, total: Long, current: String?) {
        val progress =
            mapOf(
                "id" to id,
                "done" to done,
                "files" to files,
                "copied" to copied,
                "total" to total,
                "current" to current,
            )
        mainHandler.post { channel.invokeMethod("progress", progress) }
    }

    /**
     * Adds every file below [parentId] whose extension is in [extensions] (all
     * files when it is empty) to [out], with paths relative to the tree.
     */
    @Throws(IOException::class)
    fun collectFiles(
        tree: Uri,
        parentId: String,
        relative: String,
        out: ArrayList<TreeFile>,
        extensions: Set<String>,
        id: String,
    ) {
        // Checked once per folder, so a cancel takes effect before the next folder is queried.
        if (cancelledIds.contains(id)) throw IOException("cancelled")
        val children = DocumentsContract.buildChildDocumentsUriUsingTree(tree, parentId)
        val projection = arrayOf("document_id", "_display_name", "mime_type", "_size", "last_modified")
        // Subfolders are recursed only after this cursor is closed, so each folder's files come
        // before those of its subfolders and cursors are not held open during nested queries.
        val directories = ArrayList<Pair<String, String>>()
        activity.contentResolver.query(children, projection, null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows without an id or a name are skipped.
                val documentId = cursor.getString(0) ?: continue
                val displayName = cursor.getString(1) ?: continue
                // Separators in a display name must not reach the relative path.
                val name =
                    displayName.trim().replace('\\', '_').replace('/', '_')
                        .takeUnless { it.isEmpty() || it == "." || it == ".." }
                        ?: continue
                val mime = cursor.getString(2)
                // Folders also get a path, which becomes the prefix for everything below them.
                val path = if (relative.isEmpty()) name else "$relative/$name"
                if (mime == "vnd.android.document/directory") {
                    directories.add(documentId to path)
                    continue
                }
                // "Notes.TXT" gives "txt"; a name with no dot gives "", which no normalised set
                // contains, so such files are kept only when the set is empty.
                val extension = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
                if (extensions.isNotEmpty() && !extensions.contains(extension)) {
                    continue
                }
                out.add(
                    TreeFile(
                        documentId,
                        path,
                        if (cursor.isNull(3)) -1L else cursor.getLong(3),
                        if (cursor.isNull(4)) 0L else cursor.getLong(4),
                    )
                )
            }
        }
        // A folder whose query yields no cursor is treated as empty.
        for ((documentId, path) in directories) {
            collectFiles(tree, documentId, path, out, extensions, id)
        }
    }

    // Names the Java folder helpers (DocumentLoader, TreeCopyTask) use for the functions above.
    fun findEntryForDocument(document: Uri, tree: Uri?): Map<String, Any>? = documentSiblings(document, tree)

    @Throws(IOException::class)
    fun collectFilesRecursive(
        tree: Uri,
        parentId: String,
        relative: String,
        out: ArrayList<app.bridge.FileEntry>,
        extensions: Set<String>,
        id: String,
    ) {
        val files = ArrayList<TreeFile>()
        collectFiles(tree, parentId, relative, files, extensions, id)
        files.mapTo(out) { app.bridge.FileEntry(it.documentId, it.path, it.size, it.modified) }
    }

    fun findDuplicateFolder(tree: Uri, destination: File, files: ArrayList<app.bridge.FileEntry>, id: String): File? =
        findDuplicateSet(tree, destination, ArrayList<TreeFile>(files), id)

    companion object {
        /**
         * Request code sent with the folder picker intent.
         */
        const val REQUEST_PICK_TREE = 7303

        /**
         * Maps an exception to a short code. Cancellation is tested first, and a
         * FileNotFoundException whose message holds "ENOSPC" reports "no-space" rather than
         * "missing". Anything unmatched, including "provider-loading", is "io".
         */
        @JvmStatic
        fun errorCode(e: Exception): String {
            if (e.message == "cancelled" || e is android.os.OperationCanceledException) {
                return "cancelled"
            }
            if (e.message == "no-space") {
                return "no-space"
            }
            if (e is IOException && e.message?.contains("ENOSPC") == true) {
                return "no-space"
            }
            if (e is SecurityException) {
                return "denied"
            }
            if (e is FileNotFoundException) {
                return "missing"
            }
            return "io"
        }

        /**
         * Uses the lowercase text after the last dot; a name with no extension, or an unknown one,
         * gets "application/octet-stream".
         */
        @JvmStatic
        fun mimeTypeOf(name: String): String {
            val extension = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "application/octet-stream"
        }
    }
}
