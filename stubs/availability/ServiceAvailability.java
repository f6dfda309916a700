/** Play services stand-in: GoogleApiAvailabilityLight; without Play services every check answers SERVICE_MISSING (1). */
package availability;

import android.content.Context;
import android.content.pm.PackageManager;

public class ServiceAvailability {
    public static final ServiceAvailability INSTANCE = new ServiceAvailability();

    /** 0 when the installed Play services is at least minVersion, 1 when missing, 2 when too old. */
    public int checkAvailability(Context context, int minVersion) {
        try {
            long version = context.getPackageManager().getPackageInfo("com.google.android.gms", 0).getLongVersionCode();
            return version >= minVersion ? 0 : 2;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
