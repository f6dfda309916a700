/** printing plugin stand-in: the main-thread checks of PrintingJob's wait (kind 20: the job's state; 21: the wait failed). */
package app.dispatch3;

import android.print.PrintJob;
import android.print.PrintJobInfo;

import waiter.Waiter;

public class MainThreadTask implements Runnable {
    public final Waiter waiter;
    public final Object value;
    public final int kind;

    public MainThreadTask(Waiter waiter, Object value, int kind) {
        this.waiter = waiter;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        PrintJob job = waiter.pendingJob;
        if (kind == 20) {
            boolean[] running = (boolean[]) value;
            int state = job == null ? PrintJobInfo.STATE_FAILED : job.getInfo().getState();
            if (state == PrintJobInfo.STATE_COMPLETED || state == PrintJobInfo.STATE_CANCELED || state == PrintJobInfo.STATE_FAILED) {
                waiter.completed = state == PrintJobInfo.STATE_COMPLETED;
                waiter.error = state == PrintJobInfo.STATE_FAILED ? "Unable to print" : null;
                running[0] = false;
            }
        } else {
            waiter.completed = job != null && job.isCompleted();
            waiter.error = ((Exception) value).getMessage();
        }
    }
}
