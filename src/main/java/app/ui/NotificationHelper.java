package app.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import app.res.StringRes;

import app.util.ArgumentCheck;

import java.util.List;

public abstract class NotificationHelper {

    /**
     * The channel must not be null, since its id is read first. The authenticated flag makes the
     * notification ongoing.
     */
    public static Notification buildNotification(Context context, String title, String text, int icon, NotificationChannel channel, boolean vibrate, boolean sound, boolean authenticated, PendingIntent pendingIntent, List actionBridges) {
        Notification.Builder builder = new Notification.Builder(context, channel.getId())
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(icon)
                .setContentIntent(pendingIntent)
                .setAutoCancel(sound)
                .setOngoing(authenticated);
        // A null list adds no actions. Each entry passes through ArgumentCheck.check before its
        // action is added.
        if (actionBridges != null) {
            for (Object bridge : actionBridges) {
                ArgumentCheck.check(bridge);
                builder.addAction(new Notification.Action.Builder(ActionBridge.icon(null), ActionBridge.title(null), ActionBridge.intent(null)).build());
            }
        }
        return builder.build();
    }

    /**
     * Registers the channel with the system and returns it for use with buildNotification.
     */
    public static NotificationChannel createChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With low importance the notification shows without sound. Registering an existing id
        // again keeps its importance and updates only the name and description.
        NotificationChannel channel = new NotificationChannel(context.getString(StringRes.channelId), context.getString(StringRes.channelName), NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(context.getString(StringRes.channelDescription));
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
