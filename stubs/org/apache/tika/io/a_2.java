/** R8 API-outline stand-in (renamed into a Tika package): the API 33 typed Intent.EXTRA_STREAM getters. */
package org.apache.tika.io;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public final class a_2 {
    public static ArrayList j(Intent intent) {
        return intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
    }

    public static Object i(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
    }
}
