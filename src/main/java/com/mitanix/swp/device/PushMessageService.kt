/*
 * Handles Firebase Cloud Messaging traffic for the app. Each incoming message is either a silent
 * command, chosen by a non-blank "resource" data key, or a visible notification described by the
 * title, body, click_action and optional image keys. For visible ones, handleData picks a branch
 * by substring of click_action, logs a push analytics event, builds a screen-specific
 * PendingIntent through the injected IntentFactory, and hands it to the shared postNotification
 * extension. That extension applies the permission check, channel, image and action buttons. New
 * tokens are saved into app state and also registered with the backend.
 */
package com.mitanix.swp.device

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import app.access.command.AccessAction
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.analytics.AnalyticsContext
import app.analytics.AnalyticsEventName
import app.analytics.logEventWithUser
import app.api.executeCall
import app.BaseApplication
import app.util2.CoroutineLauncher
import devices.DeviceRepository
import com.bumptech.glide.Glide
import navigation.IntentFactory
import app.ui.util.hasPermission
import settings.repository.SettingsRepository
import tracking.AnalyticsContexts
import tracking.AnalyticsEvents.PUSH_NOTIFICATION
import app.util.pendingIntentFlags

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.mitanix.baseapp.data.json.entity.DeviceJson
import com.mitanix.baseapp.data.json.request.RegisterDeviceTokenRequestJson
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_logger.DralaniaLogger
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogComponent
import com.mitanix.library_logger.entity.LogLevel

import eu.dralania.cde.pragastudios.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import kotlin.time.Duration.Companion.seconds

/**
 * Declared open, so it can be subclassed. KoinComponent is what lets the by inject() delegates
 * below resolve from the Koin container.
 */
open class PushMessageService : FirebaseMessagingService(), KoinComponent {

    /**
     * Each by inject() delegate resolves lazily on first access, not when the service is created.
     */
    private val deviceRepository: DeviceRepository by inject()
    private val intentFactory: IntentFactory by inject()
    private val analytics: FirebaseAnalytics by inject()
    private val settings: SettingsRepository by inject()
    private val appStateStore: AppStateRepository by inject()
    private val userRepository: SignedInUserRepository by inject()

    /*
     ***********************************************************************************************
     * Overrides
     ***********************************************************************************************
     */

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val resource = data["resource"]

        // A non-blank resource value wins. The message is then treated as a silent command, and
        // title, body and click_action are ignored, so no notification is shown. Null, empty or
        // whitespace-only values fall through to handleData.
        if (!resource.isNullOrBlank()) {
            handleResourceAction(resource)
        } else {
            handleData(data)
        }
    }

    override fun onNewToken(token: String) {
        // Token persistence runs in a launched coroutine while the backend registration below
        // starts immediately, so the two steps are not ordered relative to each other.
        CoroutineLauncher.launch {
            // Copies the current state with only firebaseToken replaced, keeping every other
            // field.
            val state = appStateStore.requireState()
            appStateStore.saveValue(state.copy(firebaseToken = token))
        }

        // Only success is logged. API errors go to ApiErrorHandler and failures go to
        // NoOpCallback, and both do nothing, so a failed registration leaves no trace here.
        executeCall(
            call = deviceRepository.registerDeviceToken(RegisterDeviceTokenRequestJson(DeviceJson(token))),
            onSuccess = { logAction(LogLevel.INFO, KibanaMessageType.NotificationRegisteringDeviceToken) },
            onError = ApiErrorHandler,
            onFailure = NoOpCallback
        )
    }

    /*
     ***********************************************************************************************
     * Helpers
     ***********************************************************************************************
     */

    private fun handleData(data: Map<String, String>) {
        val title: String? = data["title"]
        val body: String? = data["body"]
        val clickAction: String? = data["click_action"]
        val imageUrl: String? = data["image"]

        // title, body and click_action are required. A message missing any of them is logged at
        // ERROR and nothing is shown. image stays optional throughout.
        if (title == null || body == null || clickAction == null) {
            logAction(LogLevel.ERROR, KibanaMessageType.NotificationReceivedNotValidRemoteNotification, data)
            return
        }

        when {
            // Branches are tested top to bottom with contains, so the first matching substring
            // wins. For example, "x/News/Event/5" goes to the News branch and never reaches Event.
            clickAction.contains("News") -> {
                handleForumItem(title, body, clickAction, imageUrl, data, AnalyticsContexts.NEWS, ForumItemType.NEWS)
            }
            clickAction.contains("Forums_Post") -> {
                handleForumItem(title, body, clickAction, imageUrl, data, AnalyticsContexts.FORUMS_POST, ForumItemType.POST)
            }
            clickAction.contains("Forums_Market") -> {
                handleForumItem(title, body, clickAction, imageUrl, data, AnalyticsContexts.FORUMS_MARKET, ForumItemType.MARKET)
            }
            clickAction.contains("Offer") -> {
                handleForumItem(title, body, clickAction, imageUrl, data, AnalyticsContexts.OFFER, ForumItemType.SPECIAL_OFFER)
            }
            clickAction.contains("Event") -> {
                // The event id is the last path segment, e.g. "Event/42" gives "42", which must be
                // a decimal number for toLong. Unlike the other non-forum branches, this id is
                // also sent to analytics.
                val eventId = clickAction.lastPathSegment()
                sendAnalytics(PUSH_NOTIFICATION, itemId = eventId, actionContextName = AnalyticsContexts.EVENT)
                showEventNotification(title, body, imageUrl, data, eventId.toLong())

                logAction(LogLevel.INFO, KibanaMessageType.NotificationReceivedRemoteNotification, data)
            }
            clickAction.contains("Reservation") -> {
                // The reservation id is used only for the notification and its action buttons; it
                // is not passed to analytics.
                val reservationId = clickAction.lastPathSegment()
                sendAnalytics(PUSH_NOTIFICATION, actionContextName = AnalyticsContexts.RESERVATION)
                showReservationNotification(title, body, imageUrl, data, reservationId.toLong())

                logAction(LogLevel.INFO, KibanaMessageType.NotificationReceivedRemoteNotification, data)
            }
            clickAction.contains("Virtual_Access") -> {
                sendAnalytics(PUSH_NOTIFICATION, actionContextName = AnalyticsContexts.VIRTUAL_ACCESS)
                // The notification for this branch is posted later, and only conditionally; see
                // showVirtualAccessNotification.
                showVirtualAccessNotification(title, body, imageUrl, data)

                logAction(LogLevel.INFO, KibanaMessageType.NotificationReceivedRemoteNotification, data)
            }
            clickAction.contains("Invitation") -> {
                sendAnalytics(PUSH_NOTIFICATION, actionContextName = AnalyticsContexts.INVITATION)
                showInvitationNotification(title, body, imageUrl, data)

                logAction(LogLevel.INFO, KibanaMessageType.NotificationReceivedRemoteNotification, data)
            }
            clickAction.contains("Poll") -> {
                sendAnalytics(PUSH_NOTIFICATION, actionContextName = AnalyticsContexts.POLL)
                showPollNotification(title, body, imageUrl, data)

                logAction(LogLevel.INFO, KibanaMessageType.NotificationReceivedRemoteNotification, data)
            }
            clickAction.contains("Elevator_Call") -> {
                sendAnalytics(PUSH_NOTIFICATION, actionContextName = AnalyticsContexts.POLL)
                showElevatorCallNotification(title, body, imageUrl, data)

                logAction(LogLevel.INFO, KibanaMessageType.NotificationReceivedRemoteNotification, data)
            }
            clickAction.contains("LicensePlate") -> {
                // The license plate id stays a String and is passed to the intent without numeric
                // parsing.
                val licensePlateId = clickAction.lastPathSegment()
                sendAnalytics(PUSH_NOTIFICATION, actionContextName = AnalyticsContexts.LICENSE_PLATE)
                showLicensePlateNotification(title, body, imageUrl, data, licensePlateId)

                logAction(LogLevel.INFO, KibanaMessageType.NotificationReceivedRemoteNotification, data)
            }
            clickAction.contains("OpenMenu") -> {
                sendAnalytics(PUSH_NOTIFICATION, actionContextName = AnalyticsContexts.OPEN_MENU)
                showOpenMenuNotification(title, body, imageUrl, data)

                logAction(LogLevel.INFO, KibanaMessageType.NotificationReceivedRemoteNotification, data)
            }
            else -> {
                // Unrecognised click actions still show a notification that opens the home screen,
                // but they are logged at ERROR as not valid.
                showDefaultNotification(title, body, imageUrl, data)
                logAction(LogLevel.ERROR, KibanaMessageType.NotificationReceivedNotValidRemoteNotification, data)
            }
        }
    }

    private fun handleResourceAction(actionName: String) {
        // Action names not listed here fall through the when with no effect and no log.
        when (actionName) {
            "Users/me" -> {
                userRepository.refresh()
            }
            "OPEN_DOOR" -> {
                // Runs the access action on every card provider of the signed-in user, in list
                // order. An empty list does nothing.
                val cardProviders = SignedInUserRepository.allCardProviders
                for (card in cardProviders) {
                    DralaniaAccess.performAccessAction(card, AccessAction.OpenDoor)
                }
            }
            "START_ACCESS_SCANNING" -> {
                val cardProviders = SignedInUserRepository.allCardProviders
                for (card in cardProviders) {
                    DralaniaAccess.performAccessAction(card, AccessAction.CheckCard)
                }
            }
        }
    }

    /**
     * Shared by the News, Forums_Post, Forums_Market and Offer branches, which differ only in
     * analytics context and ForumItemType. The link's last path segment serves both as the
     * analytics id string and, parsed as a Long, as the backend id for the forum intent. For
     * example, "News/12" yields "12" and 12.
     */
    private fun handleForumItem(
        title: String,
        message: String,
        link: String,
        image: String?,
        data: Map<String, String>,
        pushAnalyticsContext: AnalyticsContext,
        forumType: ForumItemType
    ) {
        val forumItemId = link.lastPathSegment()
        sendAnalytics(PUSH_NOTIFICATION, itemId = forumItemId, actionContextName = pushAnalyticsContext)
        showForumNotification(title, message, image, forumType, forumItemId.toLong(), data)

        logAction(LogLevel.INFO, KibanaMessageType.NotificationReceivedRemoteNotification, data)
    }

    private fun logAction(eventLogLevel: LogLevel, kibanaMessageType: KibanaMessageType, data: Map<String, String>? = null) {
        // A null data argument becomes an empty map, so the logger always receives a map.
        DralaniaLogger.logEvent(LogComponent.NOTIFICATIONS, eventLogLevel, kibanaMessageType, data ?: emptyMap<String, String>())
    }

    /*
     ***********************************************************************************************
     * Notifications
     ***********************************************************************************************
     */

    private fun showDefaultNotification(title: String, text: String, image: String?, data: Map<String, String>) {
        // Every builder passes data["sites"] through to IntentFactory; a missing key arrives as
        // null.
        postNotification(
                intent = intentFactory.homeIntent(this, data["sites"]),
                title = title,
                text = text,
                imageUrl = image
        )
    }

    private fun showForumNotification(title: String, text: String, image: String?, forumItemType: ForumItemType, forumItemBackendId: Long, data: Map<String, String>) {
        postNotification(
                intent = intentFactory.forumItemIntent(this, forumItemType, forumItemBackendId, data["sites"]),
                title = title,
                text = text,
                imageUrl = image
        )
    }

    private fun showElevatorCallNotification(title: String, text: String, image: String?, data: Map<String, String>) {
        postNotification(
                intent = intentFactory.homeIntent(this, data["sites"]),
                title = title,
                text = text,
                imageUrl = image
        )
    }

    private fun showVirtualAccessNotification(title: String, body: String, imageUrl: String?, data: Map<String, String>) {
        // The refresh is started but not awaited; the delayed block below runs independently of
        // it.
        userRepository.refresh()
        // After 5 seconds, the access config is checked. If it is still not initialized, no card
        // check runs and no notification is posted at all.
        CoroutineLauncher.launchDelayed(5.seconds) {
            val config = DralaniaAccess.isAccessConfigInitialized()
            if (config) {
                val accessConfig = DralaniaAccess.accessConfig
                val info = accessConfig.cardProviders
                // Unlike the resource commands, which use the signed-in user's card providers,
                // this loop uses the card providers from the access config.
                for (card in info) {
                    DralaniaAccess.performAccessAction(card, AccessAction.CheckCard)
                }

                // Posted only after the card checks have been started, and only in the initialized
                // case. The qualified this passes the service as the intent's Context inside the
                // lambda.
                postNotification(
                        intent = intentFactory.virtualAccessIntent(this@PushMessageService, data["sites"]),
                        title = title,
                        text = body,
                        imageUrl = imageUrl
                )
            }
        }
    }

    private fun showInvitationNotification(title: String, text: String, image: String?, data: Map<String, String>) {
        postNotification(
                intent = intentFactory.invitationsIntent(this, data["sites"]),
                title = title,
                text = text,
                imageUrl = image
        )
    }

    private fun showPollNotification(title: String, text: String, image: String?, data: Map<String, String>) {
        postNotification(
                intent = intentFactory.homeIntent(this, data["sites"]),
                title = title,
                text = text,
                imageUrl = image
        )
    }

    private fun showLicensePlateNotification(title: String, text: String, image: String?, data: Map<String, String>, licensePlateId: String) {
        postNotification(
                intent = intentFactory.licensePlateIntent(this, licensePlateId, data["sites"]),
                title = title,
                text = text,
                imageUrl = image
        )
    }

    private fun showOpenMenuNotification(title: String, text: String, image: String?, data: Map<String, String>) {
        postNotification(
                intent = intentFactory.menuIntent(this, data["sites"]),
                title = title,
                text = text,
                imageUrl = image
        )
    }

    private fun showEventNotification(title: String, text: String, image: String?, data: Map<String, String>, eventId: Long) {
        postNotification(
                intent = intentFactory.eventIntent(this, eventId, data["sites"]),
                title = title,
                text = text,
                imageUrl = image
        )
    }

    private fun showReservationNotification(title: String, text: String, image: String?, data: Map<String, String>, reservationId: Long) {
        // The tap target is the reservations screen. The null argument means no specific
        // reservation is passed to it.
        val contentIntent = intentFactory.reservationsIntent(this, null, data["sites"])

        // Both action intents target the application's receiverClass through
        // PendingIntent.getService and carry the reservation id under different extra keys
        // ("notificationId" and "reservationId").
        val declineRequestIntent = Intent(applicationContext, BaseApplication.instance.receiverClass).apply {
            putExtra("notificationId", reservationId)
        }.let {
            // Extras are ignored when PendingIntents are matched, so the two intents use different
            // request codes to stay separate. One uses the current millis as an Int and the other
            // uses that value plus one.
            PendingIntent.getService(this, System.currentTimeMillis().toInt(), it, pendingIntentFlags())
        }

        val deleteReservationIntent = Intent(applicationContext, BaseApplication.instance.receiverClass).apply {
            putExtra("reservationId", reservationId)
        }.let {
            PendingIntent.getService(this, System.currentTimeMillis().toInt().inc(), it, pendingIntentFlags())
        }

        // The buttons appear in array order: OK first, then delete.
        val actions = arrayOf(
                NotificationCompat.Action.Builder(R.drawable.ic_done, getString(R.string.global_action_ok), declineRequestIntent).build(),
                NotificationCompat.Action.Builder(R.drawable.ic_close, getString(R.string.reservation_action_delete), deleteReservationIntent).build()
        )
        // The notification id is the reservation id, so a later push for the same reservation
        // replaces the earlier notification instead of stacking. toInt keeps only the low 32 bits
        // of the Long.
        postNotification(
                intent = contentIntent,
                title = title,
                text = text,
                imageUrl = image,
                actions = listOf(*actions),
                notificationId = reservationId.toInt()
        )
    }

    /*
     ***********************************************************************************************
     * Analytics
     ***********************************************************************************************
     */

    private fun sendAnalytics(eventName: AnalyticsEventName, actionName: String? = null, itemId: String? = null, actionContextName: AnalyticsContext) {
        // Absent optional values are simply left out of the bundle. For example, a News push for
        // item 12 yields {"context": NEWS.context, "id": "12"}.
        val params = Bundle().apply {
            actionName?.let { putString("action", it) }
            putString("context", actionContextName.context)
            itemId?.let { putString("id", it) }
        }

        // Every event is attributed to a fresh PushAnalyticsContext, so the screen name is always
        // "Push_Notification".
        analytics.logEventWithUser(eventName, PushAnalyticsContext(), params)
    }

    /*
     ***********************************************************************************************
     * Utils
     ***********************************************************************************************
     */

    private fun String.lastPathSegment(): String {
        // Takes the text after the last "/", e.g. "app/Event/42" gives "42". A string without "/"
        // returns itself unchanged.
        return this.split("/").last()
    }

    /*
     ***********************************************************************************************
     * Notification posting
     ***********************************************************************************************
     */

    companion object {
        /**
         * Extension on Context, so any Context can post. By default there are no action buttons,
         * and the notification id comes from the current millis as an Int, so separate pushes
         * normally get separate ids and stack.
         */
        fun Context.postNotification(
                intent: PendingIntent,
                title: String,
                text: String,
                imageUrl: String?,
                actions: List<NotificationCompat.Action>? = null,
                notificationId: Int = System.currentTimeMillis().toInt()
        ) {
            // When hasPermission reports POST_NOTIFICATIONS as not granted, the method returns
            // without building or posting anything.
            if (hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                // The same channel id is given to the builder and to setChannelId. On Android 8
                // and later, the notification appears only if a channel with this id exists.
                val builder = NotificationCompat.Builder(this, "SWP notifications")
                        .setSmallIcon(R.drawable.ic_notifications)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setChannelId("SWP notifications")
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(intent)
                        .setAutoCancel(true)
                        .setStyle(NotificationCompat.BigTextStyle())

                if (imageUrl != null) {
                    // submit().get() blocks the calling thread until Glide finishes loading. Any
                    // exception is caught and yields null, which keeps the text-only BigTextStyle.
                    val picture = runCatching { Glide.with(this).asBitmap().load(imageUrl).submit().get() }.getOrNull()
                    if (picture != null) {
                        builder.setLargeIcon(picture)
                        // On success, the bitmap becomes the large icon, and BigPictureStyle
                        // replaces the BigTextStyle set above.
                        builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(picture))
                    }
                }

                // Buttons are added in list order; a null list adds none.
                actions?.forEach { builder.addAction(it) }

                val notification = builder.build()
                // Calling notify with an id that is already showing replaces that notification.
                NotificationManagerCompat.from(this).notify(notificationId, notification)
            }
        }
    }
}
