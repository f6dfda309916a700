package app.bridge;

import android.support.v4.media.session.k_2;

import com.ixvora.nurviewer.NurPlaybackService;

/**
 * Turns media session controls into named service actions. Only seek passes a value, the position,
 * unchanged; every other action passes 0.
 */
public final class PlaybackMediaCallback extends k_2 {
    public final NurPlaybackService service;

    public PlaybackMediaCallback(NurPlaybackService service) {
        super();
        this.service = service;
    }

    @Override
    public final void b() {
        this.service.dispatchAction("next", 0L);
    }

    @Override
    public final void c() {
        this.service.dispatchAction("pause", 0L);
    }

    @Override
    public final void d() {
        this.service.dispatchAction("play", 0L);
    }

    @Override
    public final void e() {
        this.service.dispatchAction("previous", 0L);
    }

    @Override
    public final void f(long position) {
        this.service.dispatchAction("seek", position);
    }

    /**
     * g sends "next" the same way b does.
     */
    @Override
    public final void g() {
        this.service.dispatchAction("next", 0L);
    }

    /**
     * h sends "previous" the same way e does.
     */
    @Override
    public final void h() {
        this.service.dispatchAction("previous", 0L);
    }

    @Override
    public final void i() {
        this.service.dispatchAction("stop", 0L);
    }
}
