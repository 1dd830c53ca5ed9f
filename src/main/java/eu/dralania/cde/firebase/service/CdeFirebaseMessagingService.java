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

import d.h.b.q.RemoteMessage;
import d.h.b.q.h;

import eu.dralania.cde.pragastudios.R;
import eu.dralania.sharrylogger.DralaniaLogger;
import eu.dralania.sharrylogger.entity.KibanaMessage;

import app.modules.core.util.AppSession;
import app.common.ui.loading.LoadingIndicator;
import app.modules.logging.model.LogCategory;
import app.modules.logging.model.LogLevel;

/**
 * Turns each incoming push message into a local notification and logs every receipt.
 */
public class CdeFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.toString();
        LoadingIndicator.log();
        String from = remoteMessage.bundle.getString("from");

        String title;
        String body;
        String click;

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            title = remoteMessage.getData().get("title");
            body = remoteMessage.getData().get("body");
            click = remoteMessage.getData().get("click_action");

            DralaniaLogger.INSTANCE.logEvent(
                    AppSession.getInstance().getSessionInfo(),
                    LogCategory.NOTIFICATIONS,
                    LogLevel.INFO,
                    KibanaMessage.NotificationReceivedRemoteNotification.INSTANCE
            );

            showNotification(title, body, click);
        } else if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().a;
            body = remoteMessage.getNotification().b;
            click = remoteMessage.getNotification().c;

            DralaniaLogger.INSTANCE.logEvent(
                    AppSession.getInstance().getSessionInfo(),
                    LogCategory.NOTIFICATIONS,
                    LogLevel.INFO,
                    KibanaMessage.NotificationReceivedRemoteNotification.INSTANCE
            );

            showNotification(title, body, click);
        } else {
            DralaniaLogger.INSTANCE.logEvent(
                    AppSession.getInstance().getSessionInfo(),
                    LogCategory.NOTIFICATIONS,
                    LogLevel.ERROR,
                    KibanaMessage.NotificationReceivedNotValidRemoteNotification.INSTANCE
            );
        }

    }

    @Override
    public void g(String refreshedToken) {
        LoadingIndicator.logToken();
    }


    /**
     * Every call posts under notification id 0, so a new notification replaces the one shown
     * before.
     */
    public final void showNotification(String messageTitle, String messageBody, String activityToOpenName) {

        Intent intent = h.N(activityToOpenName);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 is shared by every notification. FLAG_ONE_SHOT lets the pending intent
        // fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        String channelId = getString(R.string.default_notification_channel_id);
        // Channels exist only from Android O. Creating a channel that already exists keeps the
        // user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, getString(R.string.default_notification_channel_name), importance);
            mChannel.setDescription(getString(R.string.default_notification_channel_description));
            NotificationManager mManager = getSystemService(NotificationManager.class);
            mManager.createNotificationChannel(mChannel);
        }


        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_splash)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                        .setContentTitle(messageTitle)
                        .setAutoCancel(true)
                        .setSound(notificationSound)
                        .setContentIntent(pendingIntent);

        // A null or empty body leaves the notification without content text, so only the title
        // shows.
        if (!TextUtils.isEmpty(messageBody)) {
            notificationBuilder.setContentText(messageBody);
        }


        notificationManager.notify(0, notificationBuilder.build());

    }
}
