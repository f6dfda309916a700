/*
 * Listens for audio focus changes on behalf of the playback service. On a loss, it clears the
 * service's hasAudioFocus flag and dispatches a "pause" action with argument 0.
 */
package app.bridge;

import android.media.AudioManager;

import com.ixvora.nurviewer.NurPlaybackService;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
   public final NurPlaybackService service;

   public AudioFocusListener(NurPlaybackService service) {
      this.service = service;
   }

   // Pauses playback on any kind of focus loss.
   @Override
   public final void onAudioFocusChange(int focusChange) {
      // Focus gains and other codes fall through with no change.
      if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS) {
         NurPlaybackService service = this.service;
         service.hasAudioFocus = false;
         service.dispatchAction("pause", 0L);
      }

   }
}
