/**
 * androidx.media stand-in: MediaSessionCompat.Callback. b onFastForward, c onPause, d onPlay,
 * e onRewind, f onSeekTo, g onSkipToNext, h onSkipToPrevious, i onStop; fwk receives the framework
 * session's calls (media buttons included) and forwards them.
 */
package android.support.v4.media.session;

import android.media.session.MediaSession;

public class k_2 {
    public final MediaSession.Callback fwk = new MediaSession.Callback() {
        @Override
        public void onFastForward() {
            b();
        }

        @Override
        public void onPause() {
            c();
        }

        @Override
        public void onPlay() {
            d();
        }

        @Override
        public void onRewind() {
            e();
        }

        @Override
        public void onSeekTo(long pos) {
            f(pos);
        }

        @Override
        public void onSkipToNext() {
            g();
        }

        @Override
        public void onSkipToPrevious() {
            h();
        }

        @Override
        public void onStop() {
            i();
        }
    };

    public k_2() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f(long position) {
    }

    public void g() {
    }

    public void h() {
    }

    public void i() {
    }
}
