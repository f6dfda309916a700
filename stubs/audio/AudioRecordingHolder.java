/** CameraX stand-in: AudioSource (state as an unboxed enum, stop request, buffers). */
package audio;

import androidx.camera.video.internal.audio.AudioSource;

public class AudioRecordingHolder {
    public int state;
    public boolean stopRequested;

    public void setState(int state) {
        this.state = state;
    }

    public void flush() {
    }

    public void release() {
    }
    /** The audio source callback and its executor (set only before the source starts). */
    public java.util.concurrent.Executor callbackExecutor;
    public AudioSource.Callback callback;
}
