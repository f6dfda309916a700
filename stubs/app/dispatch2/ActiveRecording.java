/** CameraX stand-in: Recorder's RecordingRecord. */
package app.dispatch2;

public class ActiveRecording {
    public boolean persistent;
    public boolean finalized;

    public Object outputOptions;

    /** Sends a recording event to the recording's listener. */
    public void updateStatus(StatusEvent event, boolean force) {
    }
}
