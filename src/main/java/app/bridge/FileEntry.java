package app.bridge;

import app.folders.TreeFile;

/** A TreeFile under the field names TreeCopyTask reads (relativePath = path, lastModified = modified). */
public final class FileEntry extends TreeFile {
    public final String relativePath;
    public final long lastModified;

    public FileEntry(String documentId, String path, long size, long modified) {
        super(documentId, path, size, modified);
        this.relativePath = path;
        this.lastModified = modified;
    }
}
