/** androidx.media stand-in: IMediaControllerCallback, a compat controller's callback binder. */
package android.support.v4.media.session;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMediaControllerCallback extends IInterface {
    void onPlaybackStateChanged(PlaybackStateCompat state) throws RemoteException;
}
