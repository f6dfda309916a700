/** androidx.media stand-in: PlaybackStateCompat (mStateFwk the cached framework PlaybackState). */
package android.support.v4.media.session;

import android.media.session.PlaybackState;
import android.os.Bundle;

import java.util.ArrayList;

public class PlaybackStateCompat {
    public static final int STATE_PAUSED = 2;
    public static final int STATE_PLAYING = 3;

    public static class CustomAction {
        public String mAction;
        public CharSequence mName;
        public int mIcon;
        public Bundle mExtras;
    }

    public final int mState;
    public final long mPosition;
    public final long mBufferedPosition;
    public final float mSpeed;
    public final long mActions;
    public final CharSequence mErrorMessage;
    public final long mUpdateTime;
    public final ArrayList mCustomActions;
    public final long mActiveItemId;
    public final Bundle mExtras;
    public PlaybackState mStateFwk;

    /**
     * The errorCode argument is dropped here, with no field to hold it, unlike androidx, whose
     * PlaybackStateCompat keeps the error code alongside the error message.
     */
    public PlaybackStateCompat(int state, long position, long bufferedPosition, float speed, long actions,
            int errorCode, CharSequence errorMessage, long updateTime, ArrayList customActions,
            long activeItemId, Bundle extras) {
        this.mState = state;
        this.mPosition = position;
        this.mBufferedPosition = bufferedPosition;
        this.mSpeed = speed;
        this.mActions = actions;
        this.mErrorMessage = errorMessage;
        this.mUpdateTime = updateTime;
        this.mCustomActions = new ArrayList(customActions);
        this.mActiveItemId = activeItemId;
        this.mExtras = extras;
    }

    /** The API 21 PlaybackState / CustomAction builder helpers. */
    public static class Api21 {
        public static void addCustomAction(PlaybackState.Builder builder, PlaybackState.CustomAction action) {
            builder.addCustomAction(action);
        }

        public static PlaybackState.CustomAction build(PlaybackState.CustomAction.Builder builder) {
            return builder.build();
        }

        public static PlaybackState build(PlaybackState.Builder builder) {
            return builder.build();
        }

        public static PlaybackState.Builder createBuilder() {
            return new PlaybackState.Builder();
        }

        public static PlaybackState.CustomAction.Builder createCustomActionBuilder(String action, CharSequence name, int icon) {
            return new PlaybackState.CustomAction.Builder(action, name, icon);
        }

        public static void setActions(PlaybackState.Builder builder, long actions) {
            builder.setActions(actions);
        }

        public static void setActiveQueueItemId(PlaybackState.Builder builder, long id) {
            builder.setActiveQueueItemId(id);
        }

        public static void setBufferedPosition(PlaybackState.Builder builder, long position) {
            builder.setBufferedPosition(position);
        }

        public static void setErrorMessage(PlaybackState.Builder builder, CharSequence message) {
            builder.setErrorMessage(message);
        }

        public static void setExtras(PlaybackState.CustomAction.Builder builder, Bundle extras) {
            builder.setExtras(extras);
        }

        public static void setState(PlaybackState.Builder builder, int state, long position, float speed, long updateTime) {
            builder.setState(state, position, speed, updateTime);
        }
    }

    /** The API 22 PlaybackState builder helper. */
    public static class Api22 {
        public static void setExtras(PlaybackState.Builder builder, Bundle extras) {
            builder.setExtras(extras);
        }
    }
}
