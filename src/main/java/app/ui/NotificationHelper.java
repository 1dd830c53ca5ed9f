/*
 * Builds platform notifications and registers the app's default channel, which has low importance
 * and takes its id, name and description from string resources. buildNotification maps its flags
 * directly onto builder settings: sound sets auto-cancel, and authenticated sets ongoing. It adds
 * no actions when actionBridges is null or empty. DialogUiHelper calls createChannel for the
 * channel id of each notification it posts.
 */
package app.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import eu.dralania.cde.pragastudios.R;

import java.util.List;
import java.util.Objects;

public abstract class NotificationHelper {

    public static Notification buildNotification(Context context, String title, String text, int icon, NotificationChannel channel, boolean vibrate, boolean sound, boolean authenticated, PendingIntent pendingIntent, List actionBridges) {
        // A null channel throws here, because its id is read before anything else is built. With
        // authenticated set to true the notification is ongoing, so the user cannot swipe it away.
        Notification.Builder builder = new Notification.Builder(context, channel.getId())
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(sound)
                .setOngoing(authenticated);
        // A null list adds no actions. Each entry is checked for null before its
        // action is added.
        if (actionBridges != null) {
            for (Object bridge : actionBridges) {
                Objects.requireNonNull(bridge);
                builder.addAction(new Notification.Action.Builder(ActionBridge.icon(null), ActionBridge.title(null), ActionBridge.intent(null)).build());
            }
        }
        return builder.build();
    }

    public static NotificationChannel createChannel(Context context) {
        // Creating a channel whose id already exists is allowed and does not add a second channel,
        // so calling this before every notification is fine.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(context.getString(R.string.default_notification_channel_id), context.getString(R.string.default_notification_channel_name), NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(context.getString(R.string.default_notification_channel_description));
        notificationManager.createNotificationChannel(channel);
        return channel;
    }

    public abstract static class ActionBridge {
        static int icon(ActionBridge bridge) {
            throw null;
        }

        static String title(ActionBridge bridge) {
            throw null;
        }

        static PendingIntent intent(ActionBridge bridge) {
            throw null;
        }
    }
}
