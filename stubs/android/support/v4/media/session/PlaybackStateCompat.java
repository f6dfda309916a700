/**
 * androidx.media stand-in: PlaybackStateCompat. p state, q position, r buffered position, s speed,
 * t actions, v error message, w update time, x custom actions, y active queue item id, z extras,
 * A the cached framework PlaybackState.
 */
package android.support.v4.media.session;

import android.media.session.PlaybackState;
import android.os.Bundle;

import java.util.ArrayList;

public class PlaybackStateCompat {
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 3;

    /** p action, q name, r icon, s extras. */
    public static class CustomAction {
        public String p;
        public CharSequence q;
        public int r;
        public Bundle s;
    }

    public final int p;
    public final long q;
    public final long r;
    public final float s;
    public final long t;
    public final CharSequence v;
    public final long w;
    public final ArrayList x;
    public final long y;
    public final Bundle z;
    public PlaybackState A;

    public PlaybackStateCompat(int state, long position, long bufferedPosition, float speed, long actions,
            int errorCode, CharSequence errorMessage, long updateTime, ArrayList customActions,
            long activeItemId, Bundle extras) {
        this.p = state;
        this.q = position;
        this.r = bufferedPosition;
        this.s = speed;
        this.t = actions;
        this.v = errorMessage;
        this.w = updateTime;
        this.x = new ArrayList(customActions);
        this.y = activeItemId;
        this.z = extras;
    }
}
