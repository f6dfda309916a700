/** androidx.media stand-in: MediaMetadataCompat (mMetadataFwk the cached framework MediaMetadata). */
package android.support.v4.media;

import android.media.MediaMetadata;
import android.os.Bundle;
import android.os.Parcel;

import nodes.VectorNode;

public class MediaMetadataCompat {
    /** Value kind of each known key: 0 long, 1 text. */
    public static final VectorNode METADATA_KEYS_TYPE = new VectorNode();

    static {
        METADATA_KEYS_TYPE.put(MediaMetadata.METADATA_KEY_TITLE, 1);
        METADATA_KEYS_TYPE.put(MediaMetadata.METADATA_KEY_DURATION, 0);
    }

    public final Bundle mBundle;
    public MediaMetadata mMetadataFwk;

    public MediaMetadataCompat(Bundle bundle) {
        this.mBundle = new Bundle(bundle);
    }

    /** Same layout as the framework MediaMetadata, so MediaMetadata.CREATOR reads it back. */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(mBundle);
    }
}
