/*
 * Turns incoming push messages into a local notification. Title, body and click action come from
 * the data map when it has any entries, and from the notification payload otherwise. Each path
 * logs an info event before calling showNotification. A message with neither payload is only
 * logged as an error. showNotification builds the launch intent and wraps it in a one-shot pending
 * intent. On Android 8 and later it ensures the channel exists, then posts under a fixed id. A
 * refreshed token reaches only the log helper.
 */
package eu.dralania.cde.firebase.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mitanix.library_logger.DralaniaLogger;
import com.mitanix.library_logger.entity.KibanaMessageType;
import com.mitanix.library_logger.entity.LogComponent;
import com.mitanix.library_logger.entity.LogLevel;

import eu.dralania.cde.pragastudios.R;
import app.common.ui.loading.LoadingIndicator;

public class CdeFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.toString();
        LoadingIndicator.log();
        String from = remoteMessage.getFrom();

        String title;
        String body;
        String click;

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // The data map wins even when a notification payload is also present. A missing key
            // gives null here, and a null click action makes showNotification open the app's
            // launch screen.
            title = remoteMessage.getData().get("title");
            body = remoteMessage.getData().get("body");
            click = remoteMessage.getData().get("click_action");

            DralaniaLogger.INSTANCE.logEvent(
                    LogComponent.NOTIFICATIONS,
                    LogLevel.INFO,
                    KibanaMessageType.NotificationReceivedRemoteNotification.INSTANCE
            );

            showNotification(title, body, click);
        } else if (remoteMessage.getNotification() != null) {
            // This branch runs only when the data map is empty. Title, body and click action may
            // each be null.
            title = remoteMessage.getNotification().getTitle();
            body = remoteMessage.getNotification().getBody();
            click = remoteMessage.getNotification().getClickAction();

            DralaniaLogger.INSTANCE.logEvent(
                    LogComponent.NOTIFICATIONS,
                    LogLevel.INFO,
                    KibanaMessageType.NotificationReceivedRemoteNotification.INSTANCE
            );

            showNotification(title, body, click);
        } else {
            // With no usable payload, no notification is shown.
            DralaniaLogger.INSTANCE.logEvent(
                    LogComponent.NOTIFICATIONS,
                    LogLevel.ERROR,
                    KibanaMessageType.NotificationReceivedNotValidRemoteNotification.INSTANCE
            );
        }

    }

    @Override
    public void onNewToken(String refreshedToken) {
        // The new token is not stored or sent from here; only the log helper runs.
        LoadingIndicator.logToken();
    }


    public final void showNotification(String messageTitle, String messageBody, String activityToOpenName) {

        // The click action names the screen to open; without one the app opens at its start.
        Intent intent = activityToOpenName != null ? new Intent(activityToOpenName).setPackage(getPackageName())
                : getPackageManager().getLaunchIntentForPackage(getPackageName());
        // CLEAR_TOP removes the activities above the target when it already sits in the task, so
        // the target comes to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 is shared by every notification. FLAG_ONE_SHOT lets the pending intent
        // fire only once; from Android 12 a pending intent must say whether it is mutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // The same id must be used for the channel and the builder. Otherwise, on Android 8 and
        // later, the notification goes to a channel that was never created.
        String channelId = getString(R.string.default_notification_channel_id);
        // Channels exist only from API 26. Creating one again with an existing id on every
        // notification updates it rather than adding a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, getString(R.string.default_notification_channel_name), importance);
            mChannel.setDescription(getString(R.string.default_notification_channel_description));
            NotificationManager mManager = getSystemService(NotificationManager.class);
            mManager.createNotificationChannel(mChannel);
        }


        // On API 26 and later the channel's sound settings apply, and this builder sound matters
        // only on older versions.
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_splash)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                        .setContentTitle(messageTitle)
                        .setAutoCancel(true)
                        .setSound(notificationSound)
                        .setContentIntent(pendingIntent);

        // A null or empty body leaves the content text unset, so only the title is shown.
        if (!TextUtils.isEmpty(messageBody)) {
            notificationBuilder.setContentText(messageBody);
        }


        // Every notification uses id 0, so each new one replaces the one shown before instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build());

    }
}
