/*
 * Runs a home screen widget showing one canteen's menus at a time, with prev and next buttons
 * stepping through a canteen list fetched from the network and cached in an instance field.
 * updateViews is the hub: with an empty cache it calls loadCanteens, which fetches, orders and
 * stores the list, then calls updateViews again. Button taps return as broadcasts to onReceive,
 * which re-renders with the new selection or opens the canteen detail deep link.
 */
package com.mitanix.feature_canteen.data

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import canteen.CanteenApi
import com.mitanix.component_canteen.domain.entity.LunchMenu
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import app.api.createDeepLinkIntent
import app.api.executeCallSilently
import app.mapper.canteen.CanteenMapper
import app.util.ifBothNonNull
import app.util.pendingIntentFlags
import app.util.secondsToMillis
import app.util2.launchInBackground
import canteen.Canteen
import eu.dralania.cde.pragastudios.R
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.widget.AppWidgetUpdater

class LunchMenuWidgetProvider : AppWidgetProvider(), AppWidgetUpdater, KoinComponent {

    companion object

    private val canteenRepository: CanteenApi by inject()

    /**
     * Shared by updateViews and loadCanteens; null or empty makes the next updateViews fetch
     * again.
     */
    private var canteens: List<Canteen>? = null

    private val cacheDuration = 30.secondsToMillis()
    private val refreshTrigger: MutableLiveData<Boolean?> = MutableLiveData()

    /**
     * The request code is the current time truncated to Int; onReceive routes on the action, and
     * onSelectCanteen reads the two extras back.
     */
    private fun createSelectCanteenIntent(context: Context, appWidgetId: Int, selectedCanteenId: Long): PendingIntent {
        // PendingIntent identity ignores extras. The data URI built from them keeps intents for
        // different targets apart.
        return PendingIntent.getBroadcast(
            context, System.currentTimeMillis().toInt(),
            Intent(context, LunchMenuWidgetProvider::class.java).apply {
                action = "action_select_canteen_id"
                putExtra("extra_app_widget_id_key", appWidgetId)
                putExtra("extra_selected_canteen_id", selectedCanteenId)
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }, pendingIntentFlags()
        )
    }

    private fun createDetailIntent(context: Context?, canteenId: Long?) = PendingIntent.getActivity(
        context, System.currentTimeMillis().toInt(),
        context?.createDeepLinkIntent("canteenDetail", bundleOf("canteenItemId" to canteenId)), pendingIntentFlags()
    )

    private fun loadCanteens(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        selectedCanteenId: Long?,
    ) {
        launchInBackground {
            // Fetches at most 100 canteens and maps each API item to the entity type before
            // ordering.
            executeCallSilently(canteenRepository.getCanteenList(limit = 100)) { response ->
                val canteens = response.canteens.map { CanteenMapper.toEntity(it) }

                // Canteens with lunch menus first, then those with only other menus,
                // then those with neither.
                val allCanteensWithMenu = canteens.filter {
                    !it.today_lunch_menus.isNullOrEmpty()
                }

                // Only canteens with a non-null, empty today list reach the second or third group;
                // a null today list, or an empty one with null permanent menus, matches no group
                // and drops the canteen.
                val allCanteensWithGesclossenName = canteens.filter {
                    it.today_lunch_menus?.isEmpty() == true && !it.permanent_menus.isNullOrEmpty()
                }

                val allCanteensClosed = canteens.filter {
                    it.today_lunch_menus?.isEmpty() == true && it.permanent_menus?.isEmpty() == true
                }

                this@LunchMenuWidgetProvider.canteens = mutableListOf<Canteen>().apply {
                    addAll(allCanteensWithMenu)
                    addAll(allCanteensWithGesclossenName)
                    addAll(allCanteensClosed)
                }

                // With nothing left after filtering, no re-render happens and the widget keeps its
                // last views.
                if (!(this@LunchMenuWidgetProvider.canteens).isNullOrEmpty()) {
                    updateViews(context, appWidgetManager, appWidgetId, selectedCanteenId)
                }
            }
        }
    }

    private fun onSelectCanteen(context: Context?, intent: Intent) {
        ifBothNonNull(context, intent.getIntExtra("extra_app_widget_id_key", 0)) { safeContext, appWidgetId ->
            val selectedCanteenId =
                (if (intent.getLongExtra("extra_selected_canteen_id", -1) > 0) {
                    intent.getLongExtra("extra_selected_canteen_id", -1)
                } else {
                    null
                })

            val appWidgetManager = AppWidgetManager.getInstance(context)
            updateViews(safeContext, appWidgetManager, appWidgetId, selectedCanteenId)
        }
    }

    private fun updateViews(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        selectedCanteenId: Long?,
    ) {
        val views = getRemoteViews(context, R.layout.widget_lunch_menu)
        val canteens = canteens

        if (!canteens.isNullOrEmpty()) {
            // An unknown or null id falls back to the first canteen, so canteen is non-null here.
            val canteen = selectedCanteenId?.let { canteenId ->
                canteens.firstOrNull { it.id == canteenId } ?: canteens.firstOrNull()
            } ?: canteens.firstOrNull()
            // Prev hides on the first canteen and next on the last; with a single canteen both are
            // hidden.
            views.setViewVisibility(
                R.id.widget_lunch_menu_prev, if (canteens.firstOrNull()?.let { it == canteen } == true) View.INVISIBLE else View.VISIBLE
            )
            views.setViewVisibility(
                R.id.widget_lunch_menu_next, if (canteens.lastOrNull()?.let { it == canteen } == true) View.INVISIBLE else View.VISIBLE
            )
            // Example: for canteens with ids 4, 7, 9 and canteen 7 selected, symbolIndex is 1, so
            // prev targets 4 and next targets 9. At an end, getOrNull returns null and the button
            // targets the current canteen instead.
            val symbolIndex = canteens.indexOfFirst { it == canteen }

            views.setOnClickPendingIntent(
                R.id.widget_lunch_menu_prev, createSelectCanteenIntent(
                    context, appWidgetId, canteens.getOrNull(symbolIndex - 1)?.id ?: canteen?.id ?: 0L
                )
            )
            views.setOnClickPendingIntent(
                R.id.widget_lunch_menu_next, createSelectCanteenIntent(
                    context, appWidgetId, canteens.getOrNull(symbolIndex + 1)?.id ?: canteen?.id ?: 0L
                )
            )

            views.setTextViewText(R.id.widget_lunch_menu_title, canteen?.name)

            val moshi = Moshi.Builder()
            val lunchMenuAdapter: JsonAdapter<LunchMenu> = moshi.build().adapter(LunchMenu::class.java)

            // Today's lunch menus win, then permanent menus, else null. Each menu becomes a JSON
            // string so the list travels as a String array extra to the service's factory.
            val lunchMenus = canteen?.today_lunch_menus.let {
                if (canteen != null && !it.isNullOrEmpty()) {
                    it.map { lunchMenu -> lunchMenuAdapter.toJson(lunchMenu) }
                } else if (canteen != null && !canteen.permanent_menus.isNullOrEmpty()) {
                    canteen.permanent_menus?.map { menu -> lunchMenuAdapter.toJson(menu) }
                } else {
                    null
                }
            }

            // Adapter intents are matched with filterEquals, which ignores extras, so the data URI
            // built from them keeps each widget and canteen combination distinct.
            views.setRemoteAdapter(R.id.widget_lunch_menu_list, Intent(context, LunchMenuWidgetService::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                putExtra("canteenItemId", canteen?.id)
                putExtra("extra_canteen_lunch_menus_key", lunchMenus?.toTypedArray())

                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            })

            views.setOnClickPendingIntent(R.id.widget_lunch_menu_view, createDetailIntent(context, canteen?.id))

            val viewIntent = Intent(context, LunchMenuWidgetProvider::class.java).apply {
                action = "action_redirect_canteen_detail"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                putExtra("canteenItemId", canteen?.id)

                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }

            // Request code 0 is shared by every widget; the data URI with widget and canteen id
            // keeps these apart.
            val viewPendingIntent = PendingIntent.getBroadcast(
                context, 0, viewIntent, pendingIntentFlags()
            )

            // Template for list item clicks; they arrive at onReceive as
            // action_redirect_canteen_detail.
            views.setPendingIntentTemplate(R.id.widget_lunch_menu_list, viewPendingIntent)
        } else {
            // The fetch runs in the background; meanwhile these views go out without list data or
            // button wiring, and loadCanteens renders again later.
            loadCanteens(context, appWidgetManager, appWidgetId, selectedCanteenId)
        }
        views.setEmptyView(R.id.widget_lunch_menu_list, R.id.widget_lunch_menu_empty)

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    override fun getKoin(): Koin {
        return super.getKoin()
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them.
        for (appWidgetId in appWidgetIds) {
            // A null selection shows the first canteen in the cached order.
            updateViews(context, appWidgetManager, appWidgetId, null)
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super dispatches the standard widget broadcasts, such as updates, to onUpdate; the
        // custom actions below are handled afterwards.
        super.onReceive(context, intent)

        when (intent?.action) {
            "action_select_canteen_id" -> onSelectCanteen(context, intent)

            "action_redirect_canteen_detail" -> {
                // Item clicks carry canteenItemId; if it is absent, 0 is sent to the detail deep
                // link.
                createDetailIntent(context, intent.getLongExtra("canteenItemId", 0)).send()
            }
        }
    }

    override fun updateWidget(
        context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray, layout: Int, defWidth: Int?,
    ) {
        super.updateWidget(context, appWidgetManager, appWidgetIds, layout, defWidth)
    }

    /**
     * Always returns a plain RemoteViews for the layout, ignoring minHeight.
     */
    override fun getRemoteViews(context: Context, layout: Int, minHeight: Int?): RemoteViews {
        return RemoteViews(context.packageName, layout)
    }
}
