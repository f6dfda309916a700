/** CameraX stand-in: Recorder.RecordingRecord (a pending recording). */
package app.dispatch2;

public class ActiveRecordingRecord extends ActiveRecording {
}
