/*
 * Drives home-screen widget refreshes and the Bundle sent with widget analytics. Implementers
 * supply only getRemoteViews, and updateWidget pushes its result to every given widget id. The
 * companion broadcast asks a provider to update all of its placed widgets.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import androidx.core.os.bundleOf
import app.analytics.WidgetAction
import app.analytics.WidgetContext

interface AppWidgetUpdater {

    fun getRemoteViews(context: Context, widgetKind: Int, widgetCount: Int? = null): RemoteViews

    /**
     * The extras are stored under fixed string keys, so whatever reads this Bundle must use the
     * same keys.
     */
    fun toAnalyticsBundle(widgetAnalyticsAction: WidgetAction, widgetAnalyticsContext: WidgetContext): Bundle {
        return bundleOf(
            "widgetAnalyticsAction" to widgetAnalyticsAction.actionName,
            "widgetAnalyticsContext" to widgetAnalyticsContext.context
        )
    }

    fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        widgetKind: Int,
        widgetCount: Int? = null
    ) {
        // getRemoteViews runs once per id, so each widget gets its own views. An empty id array
        // updates nothing.
        appWidgetIds.forEach { appWidgetManager.updateAppWidget(it, getRemoteViews(context, widgetKind, widgetCount)) }
    }

    companion object {
        fun sendUpdateBroadcast(context: Context, provider: Class<*>) {
            // The explicit intent targets only the given provider class.
            val intent = Intent(context, provider)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            // The ids are looked up for the provider's component. If none of its widgets are
            // placed, an empty array is sent.
            intent.putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager
                    .getInstance(context)
                    .getAppWidgetIds(ComponentName(context, provider))
            )
            context.sendBroadcast(intent)
        }
    }
}
