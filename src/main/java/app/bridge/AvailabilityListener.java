package app.bridge;

import core.UnitResult;
import functions.Function;

/**
 * Receives the Boolean answer of an availability check, tied to the controller generation captured
 * at creation.
 */
public final class AvailabilityListener implements Function {

    public final int generation;
    public final TtsPlaybackController host;

    public AvailabilityListener(int i, TtsPlaybackController ttsPlaybackController) {
        this.generation = i;
        this.host = ttsPlaybackController;
    }

    @Override
    public final Object apply(Object obj) {
        // Any argument other than a Boolean throws ClassCastException here.
        boolean z = ((Boolean) obj).booleanValue();
        TtsPlaybackController ttsPlaybackController = this.host;
        // Answers that arrive after a newer request are ignored
        if (this.generation == ttsPlaybackController.generation) {
            if (z) {
                ttsPlaybackController.playCurrent();
            } else {
                ttsPlaybackController.reportError("unavailable");
            }
        }
        return UnitResult.UNIT;
    }
}
