/** kotlinx-coroutines-android stand-in: the Runnable a delayed resume is posted as. */
package tasks;

public class ScheduledTask implements Runnable {
    public final Runnable block;

    public ScheduledTask(Runnable block) {
        this.block = block;
    }

    @Override
    public void run() {
        block.run();
    }
}
