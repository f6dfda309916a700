/**
 * CameraX stand-in: EncoderImpl seen from its stop/flush step (see app.encoder.RecordingFinalization).
 * state is InternalState unboxed: 1 CONFIGURED, 2 STARTED, 3 PAUSED, 4 STOPPING, 5 PENDING_START,
 * 6 PENDING_START_PAUSED, 7 PENDING_RELEASE, 8 ERROR, 9 RELEASED.
 */
package encoder;

import android.media.MediaCodec;

public class RecordingFinalization extends app.encoder.RecordingFinalization {
    public Object input;
    public boolean skipFlush;
    public boolean stopInsteadOfFlush;
    public boolean codecFlushed;
    public MediaCodec mediaCodec;

    public void finishRelease() {
        mediaCodec.release();
        setState(9);
    }

    public void resetCodec() {
        mediaCodec.reset();
    }

    public void setState(int state) {
        this.state = state;
    }

    public void startCodec() {
        mediaCodec.start();
        setState(2);
    }

    public void pauseCodec() {
        setState(3);
    }
}
