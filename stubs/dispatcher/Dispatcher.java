/** Stand-in: runs a dispatched task. */
package dispatcher;

public final class Dispatcher {
    public static void dispatch(Object task) {
        if (task instanceof Runnable) {
            ((Runnable) task).run();
        }
    }

    public static void submit(Runnable task) {
        task.run();
    }
}
