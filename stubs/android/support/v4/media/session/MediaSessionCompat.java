/** androidx.media stand-in: MediaSessionCompat over the framework MediaSession. */
package android.support.v4.media.session;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Handler;
import android.os.RemoteCallbackList;
import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class MediaSessionCompat {
    public final MediaSessionImplApi21 mImpl;
    public final ArrayList mActiveListeners = new ArrayList<>();

    public MediaSessionCompat(Context context) {
        // Unlike androidx, where the caller passes the session tag to the constructor, this stub
        // takes only a context and always tags its framework session "NurViewer".
        this.mImpl = new MediaSessionImplApi21(context, "NurViewer");
    }

    /** The session's callback; mCallbackFwk receives the framework session's calls (media buttons included) and forwards them. */
    public static class Callback {
        /**
         * Only these eight framework calls reach the compat callback in this stub, unlike
         * androidx, whose framework callback also forwards calls such as custom actions, commands,
         * ratings and play-from requests.
         */
        public final MediaSession.Callback mCallbackFwk = new MediaSession.Callback() {
            @Override
            public void onFastForward() {
                Callback.this.onFastForward();
            }

            @Override
            public void onPause() {
                Callback.this.onPause();
            }

            @Override
            public void onPlay() {
                Callback.this.onPlay();
            }

            @Override
            public void onRewind() {
                Callback.this.onRewind();
            }

            @Override
            public void onSeekTo(long pos) {
                Callback.this.onSeekTo(pos);
            }

            @Override
            public void onSkipToNext() {
                Callback.this.onSkipToNext();
            }

            @Override
            public void onSkipToPrevious() {
                Callback.this.onSkipToPrevious();
            }

            @Override
            public void onStop() {
                Callback.this.onStop();
            }
        };

        public Callback() {
        }

        public void onFastForward() {
        }

        public void onPause() {
        }

        public void onPlay() {
        }

        public void onRewind() {
        }

        public void onSeekTo(long position) {
        }

        public void onSkipToNext() {
        }

        public void onSkipToPrevious() {
        }

        public void onStop() {
        }
    }

    /** The session's token (only its class is read here). */
    public static class Token {
    }

    /** The session implementation over the framework session. */
    public static class MediaSessionImplApi21 {
        /** The binder compat controllers talk to; it refers back to the session impl. */
        public static class ExtraSession {
            public final AtomicReference<MediaSessionImplApi21> mMediaSessionImplRef;

            public ExtraSession(MediaSessionImplApi21 impl) {
                this.mMediaSessionImplRef = new AtomicReference<>(impl);
            }
        }

        public final MediaSession mSessionFwk;
        public final ExtraSession mExtraSession;
        public final MediaSession.Token mSessionToken;
        public final Object mLock = new Object();
        public final RemoteCallbackList<IMediaControllerCallback> mExtraControllerCallbacks = new RemoteCallbackList<>();
        public PlaybackStateCompat mPlaybackState;
        public MediaMetadataCompat mMetadata;

        public MediaSessionImplApi21(Context context, String tag) {
            this.mSessionFwk = new MediaSession(context, tag);
            this.mExtraSession = new ExtraSession(this);
            this.mSessionToken = mSessionFwk.getSessionToken();
        }

        /** Framework callbacks reach the compat callback on the handler's thread. */
        public void setCallback(Callback callback, Handler handler) {
            mSessionFwk.setCallback(callback == null ? null : callback.mCallbackFwk, handler);
        }
    }
}
