/** R8 API-outline stand-in: the API 29 call ContentResolver.loadThumbnail, kept in a class of its own. */
package io.flutter.plugin.platform;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Size;

import java.io.IOException;

public final class o_2 {
    public static Bitmap b(ContentResolver resolver, Uri uri, Size size) throws IOException {
        return resolver.loadThumbnail(uri, size, null);
    }
}
