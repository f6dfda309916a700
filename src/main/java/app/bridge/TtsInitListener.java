package app.bridge;

import android.speech.tts.TextToSpeech;

import app.runtime.DispatchRunnable;

public final class TtsInitListener implements TextToSpeech.OnInitListener {

    public final TtsPlaybackController host;

    public TtsInitListener(TtsPlaybackController ttsPlaybackController) {
        this.host = ttsPlaybackController;
    }

    @Override
    public final void onInit(int i) {
        TtsPlaybackController ttsPlaybackController = this.host;
        // The init status is posted to the controller's handler, not handled on the thread that
        // calls onInit.
        ttsPlaybackController.handler.post(new DispatchRunnable(ttsPlaybackController, i, 6));
    }
}
