package links;

import android.net.Uri;

/**
 * Accepts the app's auth redirect, com.ixvora.nurviewer://auth..., the scheme and host the
 * manifest routes to AuthReturnActivity.
 */
public final class LinkValidator {
    public static boolean isValid(Uri uri) {
        return "com.ixvora.nurviewer".equals(uri.getScheme()) && "auth".equals(uri.getHost());
    }
}
