/** Android system stand-in: the temporary uri grants that come with the intents and results delivered to an activity. */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * A Robolectric shadow of every Activity (installed by robolectric.properties), over Robolectric's
 * own: as a device's activity manager does, an intent (the launching one, a new one, a result)
 * that reaches the activity with FLAG_GRANT_READ/WRITE_URI_PERMISSION grants the app its data and
 * clip data uris, a SEND intent's streams counted as clip data (see DocumentTreeProvider.granted).
 */
@Implements(Activity.class)
public class UriGrants extends ShadowActivity {
    static void deliver(Intent intent) {
        if (intent != null) {
            intent.migrateExtraStreamToClipData(org.robolectric.RuntimeEnvironment.getApplication());
            DocumentTreeProvider.grant(intent);
        }
    }

    @Override
    public void callAttach(Intent intent, Bundle lastNonConfigurationInstances, Object activityConfigCallback,
            Configuration config) {
        deliver(intent);
        super.callAttach(intent, lastNonConfigurationInstances, activityConfigCallback, config);
    }

    @Implementation
    protected void onNewIntent(Intent intent) {
        deliver(intent);
    }

    @Override
    public void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        deliver(data);
        super.callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void internalCallDispatchActivityResult(String who, int requestCode, int resultCode, Intent data) {
        deliver(data);
        super.internalCallDispatchActivityResult(who, requestCode, resultCode, data);
    }
}
