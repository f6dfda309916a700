/** Stand-in: a task over a TaskHolder (kind picks the body). */
package app.folders;

public class FolderTask implements Runnable {
    public final Object holder;
    public final Object continuation;
    public final int kind;

    public FolderTask(Object holder, Object continuation, int kind) {
        this.holder = holder;
        this.continuation = continuation;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
