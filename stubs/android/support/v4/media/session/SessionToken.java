/** androidx.media stand-in: MediaSessionCompat.Token (only its class is read here). */
package android.support.v4.media.session;

public class SessionToken {
}
