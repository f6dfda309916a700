/*
 * Turns a MediaPlayer error into reportError("error") when it belongs to the controller's current
 * player and utterance; errors from older players are dropped.
 */
package app.bridge;

import android.media.MediaPlayer;

import kotlin.jvm.internal.Intrinsics;

public final class MediaErrorListener implements MediaPlayer.OnErrorListener {

    public final TtsPlaybackController host;
    public final String utteranceId;

    public MediaErrorListener(TtsPlaybackController controller, String utteranceId) {
        this.host = controller;
        this.utteranceId = utteranceId;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        TtsPlaybackController controller = this.host;
        if (controller.player == mediaPlayer && Intrinsics.areEqual(controller.utteranceId, this.utteranceId)) {
            controller.reportError("error");
        }
        // Returning true marks the error as handled, so MediaPlayer does not also fire its
        // completion listener and advance to the next item.
        return true;
    }
}
