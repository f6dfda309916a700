/** Stand-in: an entry holding a document task. */
package app.folders;

public class FolderEntry {
    public Object document;
}
