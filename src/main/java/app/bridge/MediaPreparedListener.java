package app.bridge;

import android.media.MediaPlayer;

import core.ErrorResult;
import core.ResultUtils;
import core.UnitResult;
import lang.ObjectUtils;

/**
 * Starts playback once prepared. This happens only if the player and source are still current and
 * playback is not paused.
 */
public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

    public final TtsPlaybackController host;
    public final String source;

    public MediaPreparedListener(TtsPlaybackController ttsPlaybackController, String str) {
        this.host = ttsPlaybackController;
        this.source = str;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        TtsPlaybackController ttsPlaybackController = this.host;
        // Callbacks from a player that is no longer current are ignored.
        if (ttsPlaybackController.player != mediaPlayer) {
            return;
        }
        Object obj = ttsPlaybackController.utteranceId;
        String str = this.source;
        if (!ObjectUtils.areEqual(obj, str)) {
            return;
        }
        // While paused, a prepared player is left unstarted.
        if (ttsPlaybackController.paused) {
            return;
        }
        Object result;
        try {
            mediaPlayer.start();
            result = UnitResult.UNIT;
        } catch (Throwable th) {
            result = new ErrorResult(th);
        }
        // A start() failure is reported as "error"; success needs no further step.
        if (ResultUtils.exceptionOrNull(result) != null) {
            ttsPlaybackController.reportError("error");
        }
    }
}
