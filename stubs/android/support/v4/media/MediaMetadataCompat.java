/** androidx.media stand-in: MediaMetadataCompat (r = METADATA_KEYS_TYPE, q = the cached framework MediaMetadata). */
package android.support.v4.media;

import android.media.MediaMetadata;
import android.os.Bundle;
import android.os.Parcel;

import nodes.VectorNode;

public class MediaMetadataCompat {
    /** Value kind of each known key: 0 long, 1 text. */
    public static final VectorNode r = new VectorNode();

    static {
        r.put(MediaMetadata.METADATA_KEY_TITLE, 1);
        r.put(MediaMetadata.METADATA_KEY_DURATION, 0);
    }

    public final Bundle bundle;
    public MediaMetadata q;

    public MediaMetadataCompat(Bundle bundle) {
        this.bundle = new Bundle(bundle);
    }

    /** Same layout as the framework MediaMetadata, so MediaMetadata.CREATOR reads it back. */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }
}
