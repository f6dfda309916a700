/** CameraX stand-in: AudioStreamImpl (an AudioRecord with its callback). */
package androidx.camera.video.internal.audio;

import android.media.AudioRecord;

import java.util.concurrent.atomic.AtomicBoolean;

import app.dispatch2.AudioCallback;
import audio.AudioStreamCallback;
import listeners.AudioCallbackListener;

public class AudioStreamImpl {
    public final AtomicBoolean started = new AtomicBoolean();
    public final AtomicBoolean released = new AtomicBoolean();
    public AudioRecord audioRecord;
    public AudioCallback callback;
    public AudioCallbackListener callbackListener;
    public AudioStreamCallback recordingCallback;

    public void checkNotReleased() {
        if (released.get()) {
            throw new IllegalStateException("AudioStream has been released.");
        }
    }
}
