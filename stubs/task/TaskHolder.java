/** Stand-in: the holder a FolderTask runs for. */
package task;

public class TaskHolder {
}
