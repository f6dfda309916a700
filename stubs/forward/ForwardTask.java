/** androidx.core stand-in: ActivityRecreator's last posted task (unregisters the lifecycle callbacks). */
package forward;

import android.app.Application;

import recreate.ActivityCallbacks;

public class ForwardTask implements Runnable {
    public final Application application;
    public final ActivityCallbacks callbacks;
    public final int kind;

    public ForwardTask(Application application, ActivityCallbacks callbacks, int kind) {
        this.application = application;
        this.callbacks = callbacks;
        this.kind = kind;
    }

    @Override
    public void run() {
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }
}
