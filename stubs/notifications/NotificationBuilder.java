/** androidx.core stand-in: NotificationCompat.Builder, built with the framework Notification.Builder. */
package notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;

import java.util.ArrayList;

import styles.MediaStyle;

public class NotificationBuilder {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    private final Context context;
    private final String channelId;
    /** Holds icon, flags and deleteIntent until build. */
    public final Notification notification = new Notification();
    /**
     * NotificationCompat's setters cut the title and text to 5120 characters, but these fields
     * reach build uncut.
     */
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public int priority;
    private final ArrayList<Notification.Action> actions = new ArrayList<>();
    private MediaStyle style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence limitLength(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    public void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    public void addAction(int icon, PendingIntent intent, String title) {
        actions.add(new Notification.Action.Builder(
            Icon.createWithResource(context, icon), limitLength(title), intent).build());
    }

    public void style(MediaStyle style) {
        this.style = style;
    }

    public Notification build() {
        // This framework constructor with a channel id needs API 26, while NotificationCompat also
        // builds on older releases.
        Notification.Builder builder = new Notification.Builder(context, channelId)
            .setSmallIcon(notification.icon)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setContentIntent(contentIntent)
            .setDeleteIntent(notification.deleteIntent)
            .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
            .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
            .setPriority(priority);
        for (Notification.Action action : actions) {
            builder.addAction(action);
        }
        if (style != null) {
            Notification.MediaStyle mediaStyle = new Notification.MediaStyle();
            if (style.token != null) {
                mediaStyle.setMediaSession(style.token);
            }
            if (style.compactActions != null) {
                mediaStyle.setShowActionsInCompactView(style.compactActions);
            }
            builder.setStyle(mediaStyle);
        }
        return builder.build();
    }
}
