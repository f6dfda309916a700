/** androidx.core stand-in: ActivityRecreator.LifecycleCheckCallbacks. */
package recreate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** They serve only the reflective recreation below API 28, which never runs here (see ActivityReflection), so they note nothing. */
public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public ActivityCallbacks(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
