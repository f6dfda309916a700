/** Stand-in: a reference holding a folder task. */
package app.folders;

public class FolderRef {
    public Object folder;
}
