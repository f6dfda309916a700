/** Flutter embedding stand-in: ActivityPluginBinding (the host activity and its activity-result listeners). */
package binding;

import android.app.Activity;

import java.util.List;

public class ActivityBinding {
    public final Activity activity;
    public final List<w6.q_2> resultListeners;

    public ActivityBinding(Activity activity, List<w6.q_2> resultListeners) {
        this.activity = activity;
        this.resultListeners = resultListeners;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addActivityResultListener(w6.q_2 listener) {
        if (!resultListeners.contains(listener)) {
            resultListeners.add(listener);
        }
    }
}
