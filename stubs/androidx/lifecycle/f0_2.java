/** androidx.lifecycle stand-in: the shrunk name of the DispatchTask kind runnable (see DispatchTask). */
package androidx.lifecycle;

public class f0_2 implements Runnable {
    public final DispatchTask task;

    public f0_2(Object payload, int kind) {
        task = new DispatchTask(payload, kind);
    }

    @Override
    public void run() {
        task.run();
    }
}
