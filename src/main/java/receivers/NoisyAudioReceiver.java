/*
 * Turns the system's audio-becoming-noisy broadcast into a pause command sent to the service it
 * holds, so playback stops rather than continuing through the speaker.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.ixvora.nurviewer.NurPlaybackService;

/** NurPlaybackService's AUDIO_BECOMING_NOISY receiver (kind 2): headphones unplugged pause playback. */
public final class NoisyAudioReceiver extends BroadcastReceiver {
    public final NurPlaybackService service;
    public final int kind;

    public NoisyAudioReceiver(NurPlaybackService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The action check means any other broadcast delivered to this receiver is ignored and
        // leaves playback untouched.
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            service.dispatchAction("pause", 0L);
        }
    }
}
