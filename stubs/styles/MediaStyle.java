/** androidx.media stand-in: NotificationCompat.MediaStyle (compactActions, the session token). */
package styles;

import android.media.session.MediaSession;

public class MediaStyle {
    public int[] compactActions;
    public MediaSession.Token token;

    public MediaStyle() {
    }
}
