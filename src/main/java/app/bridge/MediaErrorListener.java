package app.bridge;

import android.media.MediaPlayer;

import lang.ObjectUtils;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {

    public final TtsPlaybackController host;
    public final String source;

    public MediaErrorListener(TtsPlaybackController ttsPlaybackController, String str) {
        this.host = ttsPlaybackController;
        this.source = str;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        TtsPlaybackController ttsPlaybackController = this.host;
        // Errors from a player or utterance that is no longer current are swallowed.
        if (ttsPlaybackController.player == mediaPlayer && ObjectUtils.areEqual(ttsPlaybackController.utteranceId, this.source)) {
            ttsPlaybackController.reportError("error");
        }
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener.
        return true;
    }
}
