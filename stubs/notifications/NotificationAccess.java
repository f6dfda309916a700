/** androidx.core stand-in: the NotificationManagerCompat a context has. */
package notifications;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationAccess {
    public final NotificationManagerCompat manager;

    public NotificationAccess(Context context) {
        this.manager = NotificationManagerCompat.from(context);
    }
}
