/*
 * Forwards media-session transport commands to NurPlaybackService as action names through
 * dispatchAction. Seeking passes the requested position, and every other command passes 0.
 * Fast-forward and rewind reuse the skip actions "next" and "previous".
 */
package app.bridge;

import android.support.v4.media.session.MediaSessionCompat;

import com.ixvora.nurviewer.NurPlaybackService;

public final class PlaybackMediaCallback extends MediaSessionCompat.Callback {
    public final NurPlaybackService service;

    public PlaybackMediaCallback(NurPlaybackService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onFastForward() {
        this.service.dispatchAction("next", 0L);
    }

    @Override
    public final void onPause() {
        this.service.dispatchAction("pause", 0L);
    }

    @Override
    public final void onPlay() {
        this.service.dispatchAction("play", 0L);
    }

    @Override
    public final void onRewind() {
        this.service.dispatchAction("previous", 0L);
    }

    @Override
    public final void onSeekTo(long position) {
        // position is the value the media session delivers, passed on unchanged as the second
        // dispatchAction argument.
        this.service.dispatchAction("seek", position);
    }

    /**
     * onSkipToNext sends "next" the same way onFastForward does.
     */
    @Override
    public final void onSkipToNext() {
        this.service.dispatchAction("next", 0L);
    }

    /**
     * onSkipToPrevious sends "previous" the same way onRewind does.
     */
    @Override
    public final void onSkipToPrevious() {
        this.service.dispatchAction("previous", 0L);
    }

    @Override
    public final void onStop() {
        this.service.dispatchAction("stop", 0L);
    }
}
