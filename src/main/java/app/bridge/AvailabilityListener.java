/*
 * Callback that receives a Boolean availability answer for one request. If that request is still
 * the controller's current generation, it starts playback through playCurrent or reports
 * "unavailable"; it always returns Unit.
 */
package app.bridge;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AvailabilityListener implements Function1 {

    public final int generation;
    public final TtsPlaybackController host;

    public AvailabilityListener(int generation, TtsPlaybackController controller) {
        this.generation = generation;
        this.host = controller;
    }

    @Override
    public final Object invoke(Object result) {
        boolean available = ((Boolean) result).booleanValue();
        TtsPlaybackController controller = this.host;
        // Answers that arrive after a newer request are ignored
        if (this.generation == controller.generation) {
            if (available) {
                controller.playCurrent();
            } else {
                controller.reportError("unavailable");
            }
        }
        return Unit.INSTANCE;
    }
}
