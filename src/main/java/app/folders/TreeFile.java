package app.folders;

/**
 * A file found below a document tree: its document id, its path relative to the tree, its size
 * (-1 when unknown) and its modification time (0 when unknown).
 */
public class TreeFile {
    public final String documentId;
    public final String path;
    public final long size;
    public final long modified;

    public TreeFile(String documentId, String path, long size, long modified) {
        this.documentId = documentId;
        this.path = path;
        this.size = size;
        this.modified = modified;
    }
}
