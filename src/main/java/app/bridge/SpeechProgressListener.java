/*
 * Relays text-to-speech progress to a TtsPlaybackController by posting a DispatchTask with the
 * utterance id and a status, done or error, to the controller's main-looper handler. Start events
 * are only null-checked.
 */
package app.bridge;

import android.speech.tts.UtteranceProgressListener;

import app.dispatch2.DispatchTask;

public final class SpeechProgressListener extends UtteranceProgressListener {
    public final TtsPlaybackController controller; // app.bridge.TtsPlaybackController

    public SpeechProgressListener(TtsPlaybackController controller) {
        this.controller = controller;
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onDone(String utteranceId) {
        // getClass() throws NullPointerException on a null id before anything is posted.
        utteranceId.getClass();
        TtsPlaybackController controller = this.controller;
        controller.handler.post(new DispatchTask(controller, utteranceId, "done", 24));
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onError(String utteranceId) {
        utteranceId.getClass();
        TtsPlaybackController controller = this.controller;
        controller.handler.post(new DispatchTask(controller, utteranceId, "error", 24));
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onStart(String utteranceId) {
        utteranceId.getClass();
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onError(String utteranceId, int errorCode) {
        utteranceId.getClass();
        TtsPlaybackController controller = this.controller;
        controller.handler.post(new DispatchTask(controller, utteranceId, "error", 24));
    }
}
