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
import androidx.lifecycle.w_2
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.access.command.AccessAction
import app.access.command.CardState
import app.analytics.WidgetAction
import app.analytics.WidgetContext
import api.createActionPendingIntent
import api.createDeepLinkPendingIntent
import api.createDefaultPendingIntent
import util.pendingIntentFlags
import util.secondsToMillis
import app.widget.AppWidgetUpdater
import remoteviews.sizedRemoteViews
import com.mitanix.library_access.device.AccessBroadcastReceiver
import com.mitanix.library_access.domain.entity.CardProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import resources.Drawables
import resources.Ids
import resources.Layouts
import resources.Strings

/**
 * Widget has three states. Signed out shows a login prompt. If some card provider has a usable
 * card, it shows an open-door button. Otherwise it shows a plain access link.
 */
class AccessWidgetProvider : AppWidgetProvider(), AppWidgetUpdater, KoinComponent {

    private val cardRepository by inject<SignedInUserRepository>()
    private val authManager by inject<AppStateRepository>()
    private val refreshSignal = w_2<Unit>()

    private val refreshInterval = 30.secondsToMillis()

    override fun getRemoteViews(
        context: Context,
        layoutResId: Int,
        minHeight: Int?
    ): RemoteViews {
        // This broadcast is built on every call but used only when hid is the sole card provider.
        val intent = Intent(context, AccessBroadcastReceiver::class.java).apply {
            putExtra(AccessAction.OpenDoor::class.java.simpleName, true)
            putExtras(
                buildExtras(
                    WidgetAction.WidgetOpenDoor,
                    WidgetContext.Access
                )
            )
        }
        val broadcast = PendingIntent.getBroadcast(context, 0, intent, pendingIntentFlags())

        return RemoteViews(context.packageName, layoutResId).apply {
            setOnClickPendingIntent(
                Ids.root,
                context.createDefaultPendingIntent(
                    extras = buildExtras(
                        WidgetAction.WidgetNavigation,
                        WidgetContext.Access
                    )
                )
            )
            // The root tap always opens the app. The branches below only set the status text and
            // the open-door button.
            val isSignedIn = authManager.requireState().account().isSignedIn

            if (!isSignedIn) {
                setTextViewText(Ids.status_text, context.getString(Strings.not_signed_in))
                setViewVisibility(Ids.status_text, View.VISIBLE)
                setTextViewCompoundDrawables(Ids.status_text, Drawables.ic_login, 0, 0, 0)

                // Tapping the signed-out text deep-links straight to login instead of the default
                // screen.
                setOnClickPendingIntent(
                    Ids.status_text,
                    createDeepLinkPendingIntent(
                        context,
                        "login",
                        buildExtras(
                            WidgetAction.WidgetNavigation,
                            WidgetContext.Access
                        )
                    )
                )
                setViewVisibility(Ids.open_door, View.GONE)
            } else {
                val items = SignedInUserRepository.cardProviders()
                var found = false

                for (item in items) {
                    // A provider whose card state is null is skipped. An empty state map counts as
                    // not usable. Any Generated or Unknown card makes the provider usable.
                    val lives = item.accessManager.cardState.f()
                        ?.entries
                        ?.any { it.value is CardState.Generated || it.value == CardState.Unknown }
                        ?: continue

                    if (lives) {
                        setViewVisibility(Ids.status_text, View.GONE)
                        setViewVisibility(Ids.open_door, View.VISIBLE)
                        // Provider list is fetched again. The direct broadcast applies only when
                        // hid is the single provider. Any other mix goes through the open-door
                        // action intent.
                        val items = SignedInUserRepository.cardProviders()
                        val action = if (items.size == 1 && items.first() == CardProvider.hid) {
                            broadcast
                        } else {
                            createActionPendingIntent(
                                context,
                                "action_open_door",
                                buildExtras(
                                    WidgetAction.WidgetOpenDoor,
                                    WidgetContext.Access
                                )
                            )
                        }
                        setOnClickPendingIntent(
                            Ids.open_door,
                            action
                        )
                        found = true
                        // The first usable provider decides the button; later providers are not
                        // checked.
                        break
                    }
                }

                // Reached when no provider had a usable card, including when the provider list is
                // empty.
                if (!found) {
                    setTextViewText(Ids.status_text, context.getString(Strings.access))
                    setViewVisibility(Ids.status_text, View.VISIBLE)
                    setOnClickPendingIntent(
                        Ids.status_text,
                        context.createDefaultPendingIntent(
                            extras = buildExtras(
                                WidgetAction.WidgetNavigation,
                                WidgetContext.Access
                            )
                        )
                    )
                    setViewVisibility(Ids.open_door, View.GONE)
                }
            }
        }
    }

    /**
     * Both layouts are built on each call. The narrow size gets the small layout, and the wide and
     * tall sizes reuse one standard instance.
     */
    private fun buildSizedViews(context: Context): RemoteViews {
        val smallViews = getRemoteViews(context, Layouts.access_widget_small)
        val views = getRemoteViews(context, Layouts.access_widget)
        // The two larger sizes share the same views instance
        return mapOf(
            SizeF(57f, 102f) to smallViews,
            SizeF(130f, 102f) to views,
            SizeF(102f, 130f) to views,
        ).let(::sizedRemoteViews)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Size-mapped views are built only on S and later. Older releases get the single standard
        // layout.
        appWidgetIds.forEach { widgetId ->
            val views = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                buildSizedViews(context)
            } else {
                getRemoteViews(context, Layouts.access_widget)
            }
            appWidgetManager.updateAppWidget(widgetId, views)
        }
    }

    companion object
}
