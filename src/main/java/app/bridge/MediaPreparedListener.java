/*
 * Starts playback once a player is prepared, provided it is still the controller's current player
 * for the same utterance and playback is not paused. A failure from start is caught and turned
 * into reportError("error").
 */
package app.bridge;

import android.media.MediaPlayer;

import kotlin.Result;
import core.ResultUtils;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

    public final TtsPlaybackController host;
    public final String utteranceId;

    public MediaPreparedListener(TtsPlaybackController controller, String utteranceId) {
        this.host = controller;
        this.utteranceId = utteranceId;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        TtsPlaybackController controller = this.host;
        if (controller.player != mediaPlayer) {
            return;
        }
        if (!Intrinsics.areEqual(controller.utteranceId, this.utteranceId)) {
            return;
        }
        if (controller.paused) {
            // While paused, the prepared player is left unstarted.
            return;
        }
        Object result;
        try {
            mediaPlayer.start();
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            // A failure from start is captured as a Result.Failure instead of propagating out of
            // the callback.
            result = new Result.Failure(th);
        }
        if (ResultUtils.exceptionOrNull(result) != null) {
            controller.reportError("error");
        }
    }
}
