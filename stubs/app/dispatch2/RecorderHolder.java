/** CameraX stand-in: Recorder's audio source holder. */
package app.dispatch2;

import audio.AudioRecordingHolder;

public class RecorderHolder {
    public AudioRecordingHolder recording;
}
