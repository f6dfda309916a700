/** androidx.core stand-in: ActivityRecreator's first posted task (remembers the activity's token). */
package records;

import recreate.ActivityCallbacks;

public class RecordTask implements Runnable {
    public final ActivityCallbacks callbacks;
    public final Object token;
    public final int kind;

    public RecordTask(ActivityCallbacks callbacks, Object token, int kind) {
        this.callbacks = callbacks;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
