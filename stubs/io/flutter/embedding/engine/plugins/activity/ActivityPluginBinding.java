/** Flutter embedding stand-in: ActivityPluginBinding (the host activity and its activity-result listeners). */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import io.flutter.plugin.common.PluginRegistry;

import java.util.List;

/**
 * Flutter's ActivityPluginBinding is an interface; here it is a class holding the activity and
 * listeners.
 */
public class ActivityPluginBinding {
    public final Activity activity;
    public final List<PluginRegistry.ActivityResultListener> resultListeners;

    public ActivityPluginBinding(Activity activity, List<PluginRegistry.ActivityResultListener> resultListeners) {
        this.activity = activity;
        this.resultListeners = resultListeners;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
        if (!resultListeners.contains(listener)) {
            resultListeners.add(listener);
        }
    }
}
