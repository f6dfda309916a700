package app.bridge;

import android.media.MediaPlayer;

import lang.ObjectUtils;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

    public final TtsPlaybackController host;
    public final String source;

    public MediaCompletionListener(TtsPlaybackController ttsPlaybackController, String str) {
        this.host = ttsPlaybackController;
        this.source = str;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        TtsPlaybackController ttsPlaybackController = this.host;
        // Only the current player and utterance advance to the next index.
        if (ttsPlaybackController.player == mediaPlayer && ObjectUtils.areEqual(ttsPlaybackController.utteranceId, this.source)) {
            ttsPlaybackController.releaseAudio();
            // Cleared so late callbacks from the released player no longer match.
            ttsPlaybackController.utteranceId = null;
            ttsPlaybackController.index++;
            ttsPlaybackController.playCurrent();
        }
    }
}
