/*
 * When a clip finishes, advances the controller to the next item, but only if this player and
 * utterance are still the controller's current ones; listeners from replaced players do nothing.
 * It releases audio, clears utteranceId and increments index before calling playCurrent.
 */
package app.bridge;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class MediaCompletionListener implements MediaPlayer.OnCompletionListener {

    public final TtsPlaybackController host;
    public final String utteranceId;

    public MediaCompletionListener(TtsPlaybackController controller, String utteranceId) {
        this.host = controller;
        this.utteranceId = utteranceId;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        TtsPlaybackController controller = this.host;
        if (controller.player == mediaPlayer && Intrinsics.areEqual(controller.utteranceId, this.utteranceId)) {
            controller.releaseAudio();
            controller.utteranceId = null;
            controller.index++;
            controller.playCurrent();
        }
    }
}
