package com.mitanix.component_access.data.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.SizeF
import android.view.View
import android.widget.RemoteViews
import androidx.lifecycle.MutableLiveData
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.access.command.AccessAction
import app.access.command.CardState
import app.analytics.WidgetAction
import app.analytics.WidgetContext
import app.api.createActionPendingIntent
import app.api.createDeepLinkPendingIntent
import app.util.pendingIntentFlags
import app.util.secondsToMillis
import app.widget.AppWidgetUpdater
import com.mitanix.library_access.device.AccessBroadcastReceiver
import com.mitanix.library_access.domain.entity.CardProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import eu.dralania.cde.pragastudios.R

/**
 * Builds the home-screen access widget. onUpdate renders each widget id, using size-mapped layouts
 * on Android 12 and later. getRemoteViews picks the content from the sign-in state in
 * AppStateRepository and the card states of SignedInUserRepository.allCardProviders. When the user
 * is signed out, the status text links to login. When some provider has a Generated or Unknown
 * card, an open-door button appears, which either sends a direct broadcast or opens an app action.
 * Otherwise an access label links into the app.
 */
class AccessWidgetProvider : AppWidgetProvider(), AppWidgetUpdater, KoinComponent {

    private val cardRepository by inject<SignedInUserRepository>()
    private val authManager by inject<AppStateRepository>()
    private val refreshSignal = MutableLiveData<Unit>()

    private val refreshInterval = 30.secondsToMillis()

    override fun getRemoteViews(
        context: Context,
        layoutResId: Int,
        minHeight: Int?
    ): RemoteViews {
        // AccessBroadcastReceiver gets the OpenDoor simple class name as a true flag plus the
        // analytics extras, so the door action can run without opening the app.
        val intent = Intent(context, AccessBroadcastReceiver::class.java).apply {
            putExtra(AccessAction.OpenDoor::class.java.simpleName, true)
            putExtras(
                toAnalyticsBundle(
                    WidgetAction.WidgetOpenDoor,
                    WidgetContext.Access
                )
            )
        }
        // This is built on every call but attached only in the single-hid branch below.
        val broadcast = PendingIntent.getBroadcast(context, 0, intent, pendingIntentFlags())

        return RemoteViews(context.packageName, layoutResId).apply {
            // A root tap opens the app; the status text and open-door button get their own click
            // targets below.
            setOnClickPendingIntent(
                R.id.root,
                context.createActionPendingIntent(
                    analyticsExtras = toAnalyticsBundle(
                        WidgetAction.WidgetNavigation,
                        WidgetContext.Access
                    )
                )
            )
            // This flag chooses one of three outcomes: a login prompt, an open-door button, or the
            // access label fallback.
            val isSignedIn = authManager.requireState().authState.isSignedIn()

            if (!isSignedIn) {
                setTextViewText(R.id.status_text, context.getString(R.string.not_signed_in))
                setViewVisibility(R.id.status_text, View.VISIBLE)
                setTextViewCompoundDrawables(R.id.status_text, R.drawable.ic_login, 0, 0, 0)

                setOnClickPendingIntent(
                    R.id.status_text,
                    context.createDeepLinkPendingIntent(
                        "login",
                        toAnalyticsBundle(
                            WidgetAction.WidgetNavigation,
                            WidgetContext.Access
                        )
                    )
                )
                setViewVisibility(R.id.open_door, View.GONE)
            } else {
                val items = SignedInUserRepository.allCardProviders
                var found = false

                for (item in items) {
                    // A provider whose cardState holds no value yet is skipped; an empty map
                    // yields false; otherwise the result is true if any card is Generated or
                    // Unknown.
                    val lives = item.accessManager.cardState.value
                        ?.entries
                        ?.any { it.value is CardState.Generated || it.value == CardState.Unknown }
                        ?: continue

                    if (lives) {
                        setViewVisibility(R.id.status_text, View.GONE)
                        setViewVisibility(R.id.open_door, View.VISIBLE)
                        val items = SignedInUserRepository.allCardProviders
                        // Example: providers [hid] make a tap send the broadcast directly, while
                        // [hid, another] or a single non-hid provider opens the app with
                        // action_open_door.
                        val action = if (items.size == 1 && items.first() == CardProvider.hid) {
                            broadcast
                        } else {
                            context.createActionPendingIntent(
                                "action_open_door",
                                toAnalyticsBundle(
                                    WidgetAction.WidgetOpenDoor,
                                    WidgetContext.Access
                                )
                            )
                        }
                        setOnClickPendingIntent(
                            R.id.open_door,
                            action
                        )
                        found = true
                        // The first provider with a live card decides the layout, and later
                        // providers are not checked.
                        break
                    }
                }

                // This is reached when the provider list is empty, when every provider's cardState
                // has no value, or when no card is Generated or Unknown.
                if (!found) {
                    setTextViewText(R.id.status_text, context.getString(R.string.access))
                    setViewVisibility(R.id.status_text, View.VISIBLE)
                    setOnClickPendingIntent(
                        R.id.status_text,
                        context.createActionPendingIntent(
                            analyticsExtras = toAnalyticsBundle(
                                WidgetAction.WidgetNavigation,
                                WidgetContext.Access
                            )
                        )
                    )
                    setViewVisibility(R.id.open_door, View.GONE)
                }
            }
        }
    }

    /**
     * On Android 12 and later, RemoteViews built from a size map lets the launcher pick a layout
     * by widget size in dp: 57x102 uses the small layout, and both larger sizes use the full one.
     */
    private fun buildSizedViews(context: Context): RemoteViews {
        val smallViews = getRemoteViews(context, R.layout.access_widget_small)
        val views = getRemoteViews(context, R.layout.access_widget)
        // The two larger sizes share the same views instance
        return mapOf(
            SizeF(57f, 102f) to smallViews,
            SizeF(130f, 102f) to views,
            SizeF(102f, 130f) to views,
        ).let(::RemoteViews)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Views are rebuilt from the current state for each id, so every update reflects the
        // latest sign-in and card states.
        appWidgetIds.forEach { widgetId ->
            val views = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                buildSizedViews(context)
            } else {
                getRemoteViews(context, R.layout.access_widget)
            }
            appWidgetManager.updateAppWidget(widgetId, views)
        }
    }

    companion object
}
