/** ProfileInstaller stand-in: ProfileInstallReceiver; there is no ART profile to install here, so a request sets no result itself. */
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProfileInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
