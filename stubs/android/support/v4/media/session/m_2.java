/**
 * androidx.media stand-in: MediaSessionImplApi21. a the framework session, b the extra session
 * (b.b its reference back to this impl), c the session token, d the lock, e the compat controller
 * callbacks, f the playback state, g the metadata.
 */
package android.support.v4.media.session;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Handler;
import android.os.RemoteCallbackList;
import android.support.v4.media.MediaMetadataCompat;

import java.util.concurrent.atomic.AtomicReference;

public class m_2 {
    /** The binder compat controllers talk to; b refers back to the session impl. */
    public static class ExtraSession {
        public final AtomicReference<m_2> b;

        public ExtraSession(m_2 impl) {
            this.b = new AtomicReference<>(impl);
        }
    }

    public final MediaSession a;
    public final ExtraSession b;
    public final MediaSession.Token c;
    public final Object d = new Object();
    public final RemoteCallbackList<IMediaControllerCallback> e = new RemoteCallbackList<>();
    public PlaybackStateCompat f;
    public MediaMetadataCompat g;

    public m_2(Context context, String tag) {
        this.a = new MediaSession(context, tag);
        this.b = new ExtraSession(this);
        this.c = a.getSessionToken();
    }

    /** setCallback: framework callbacks reach the compat callback on the handler's thread. */
    public void c(k_2 callback, Handler handler) {
        a.setCallback(callback == null ? null : callback.fwk, handler);
    }
}
