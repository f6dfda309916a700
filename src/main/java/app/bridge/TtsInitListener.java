/*
 * Forwards the engine's init status to the controller's handler as a DispatchRunnable of kind 6,
 * so the status is handled on that handler's thread rather than inside the callback.
 */
package app.bridge;

import android.speech.tts.TextToSpeech;

import app.runtime.DispatchRunnable;

public final class TtsInitListener implements TextToSpeech.OnInitListener {

    public final TtsPlaybackController host;

    public TtsInitListener(TtsPlaybackController controller) {
        this.host = controller;
    }

    @Override
    public final void onInit(int status) {
        TtsPlaybackController controller = this.host;
        controller.handler.post(new DispatchRunnable(controller, status, 6));
    }
}
