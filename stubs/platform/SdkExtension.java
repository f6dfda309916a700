/** androidx.core stand-in: the R (API 30) SDK extension level. */
package platform;

import android.os.Build;
import android.os.ext.SdkExtensions;

public final class SdkExtension {
    public static int extensionLevel() {
        return Build.VERSION.SDK_INT >= 30 ? SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) : 0;
    }
}
