/** androidx.media stand-in: the API 22 PlaybackState builder helper. */
package android.support.v4.media.session;

import android.media.session.PlaybackState;
import android.os.Bundle;

public class u_2 {
    public static void b(PlaybackState.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }
}
