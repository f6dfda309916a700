/** CameraX stand-in: VideoRecordEvent.Status (output options and recording stats). */
package app.dispatch2;

public class StatusEvent {
    public final Object outputOptions;
    public final Object stats;

    public StatusEvent(Object outputOptions, Object stats) {
        this.outputOptions = outputOptions;
        this.stats = stats;
    }
}
