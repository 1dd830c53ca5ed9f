/*
 * Builds a home-screen widget of quick actions. When the session is not signed in, it shows a
 * sign-in prompt; otherwise it shows each action only when the settings, the user's permissions
 * and, for meal ordering, the fetched canteen list allow it. onUpdate draws the widget at once
 * from whatever state is cached, then, if signed in, launches a coroutine that fetches canteens
 * and draws again through updateWidget. The canteens field is the only state shared between that
 * fetch and getRemoteViews, where the views are built. It stays null until a fetch delivers
 * content, so the first draw hides meal ordering.
 */
package com.mitanix.swp.data

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import androidx.lifecycle.MutableLiveData
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.analytics.WidgetAction
import app.analytics.WidgetContext
import app.api.createDeepLinkPendingIntent
import app.api.createActionPendingIntent
import app.api.executeCallSilently
import app.mapper.canteen.CanteenMapper
import app.util.secondsToMillis
import app.util2.CoroutineLauncher
import app.widget.AppWidgetUpdater
import canteen.CanteenApi
import com.mitanix.base.domain.BuildingConfig
import eu.dralania.cde.pragastudios.R
import canteen.Canteen
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import settings.repository.SettingsRepository

/**
 * Dependencies are resolved lazily through Koin, so a repository is looked up only when first
 * read.
 */
class QuickActionsWidgetProvider : AppWidgetProvider(), AppWidgetUpdater, KoinComponent {
    private val sessionLazy: Lazy<AppStateRepository> = inject()

    private val session: AppStateRepository by sessionLazy

    private val userStoreLazy: Lazy<SignedInUserRepository> = inject()

    private val canteenRepositoryLazy: Lazy<CanteenApi> = inject()

    private val canteenRepository: CanteenApi by canteenRepositoryLazy

    private val settingsStoreLazy: Lazy<SettingsRepository> = inject()

    private val settingsStore: SettingsRepository by settingsStoreLazy

    private val userStore: SignedInUserRepository by userStoreLazy

    private val cacheDuration = 30.secondsToMillis()

    /**
     * Written by the fetch callback and read by getRemoteViews. Each fetch replaces the whole list
     * rather than merging into it.
     */
    private var canteens: List<Canteen>? = null
    /**
     * Holds the time each fetch started, not when it finished.
     */
    val lastUpdate = MutableLiveData<Long>()

    private fun loadCanteens(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        minHeight: Int,
    ) {
        // postValue is used because this runs inside a launched coroutine and may not be on the
        // main thread.
        lastUpdate.postValue(System.currentTimeMillis())
        // Only the first 100 canteens count, so an order link on a later canteen never shows the
        // order action. The callback maps the result to entities before drawing again, so the
        // second draw sees the new list.
        canteenRepository.getCanteenList(limit = 100).executeCallSilently { content ->
            this.canteens = content.canteens.map { CanteenMapper.toEntity(it) }
            updateWidget(context, appWidgetManager, appWidgetIds, R.layout.quick_actions_widget_provider_layout, minHeight)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // first() throws on an empty id array. The options of the first widget are used to size
        // every widget in the batch.
        val options = appWidgetManager.getAppWidgetOptions(appWidgetIds.first())
        // getInt yields 0 when the option is absent.
        val minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        // Drawn before any fetch so the widget reflects the current sign-in state and cached data
        // without waiting on the network.
        updateWidget(context, appWidgetManager, appWidgetIds, R.layout.quick_actions_widget_provider_layout, minHeight)
        // Signed-out updates skip the fetch, so canteens keeps whatever an earlier fetch stored.
        if (session.requireState().authState.isSignedIn()) {
            CoroutineLauncher.launch {
                loadCanteens(context, appWidgetManager, appWidgetIds, minHeight)
            }
        }
    }

    override fun getRemoteViews(context: Context, layoutResId: Int, minHeight: Int?): RemoteViews {
        return RemoteViews(context.packageName, layoutResId).apply {
            // A tap anywhere on the root opens the app and carries the navigation analytics
            // extras.
            val rootClickAnalyticsArgs = toAnalyticsBundle(WidgetAction.WidgetNavigation, WidgetContext.QuickActions)
            setOnClickPendingIntent(
                R.id.layoutWidget,
                context.createActionPendingIntent(analyticsExtras = rootClickAnalyticsArgs),
            )

            if (!session.requireState().authState.isSignedIn()) {
                // no session -> show error state, open sign in on click
                setTextViewText(
                    R.id.btnError,
                    context.getString(R.string.access_widget_open_signin),
                )
                setViewVisibility(R.id.btnError, View.VISIBLE)
                setViewVisibility(R.id.layoutActions, View.GONE)
                // Zeros mean no drawable on the top, end and bottom sides.
                setTextViewCompoundDrawables(R.id.btnError, R.drawable.ic_placeholder_user, 0, 0, 0)
                setOnClickPendingIntent(
                    R.id.btnError,
                    context.createDeepLinkPendingIntent(
                        "login",
                        toAnalyticsBundle(WidgetAction.WidgetNavigation, WidgetContext.QuickActions),
                    ),
                )
            } else {
                // Hide the empty state and show the quick actions for the user
                setViewVisibility(R.id.btnError, View.GONE)
                setViewVisibility(R.id.layoutActions, View.VISIBLE)

                // These are snapshot reads. A value that is still null hides every action that
                // depends on settings or on the user.
                val settings = settingsStore.observeSettings().value
                val user = userStore.valueState.value

                // invite - dependant on guestbook feature toggle and permission
                val showInvite =
                    BuildingConfig.guestbookFeatureAvailable && settings != null &&
                        settings.guestbookEnabled && user != null &&
                        user.permissions?.inviteVisitorsAccess == true
                // The click intent is attached even when the view is hidden; a gone view simply
                // receives no taps.
                setViewVisibility(R.id.txtInvite, if (showInvite) View.VISIBLE else View.GONE)
                setOnClickPendingIntent(
                    R.id.txtInvite,
                    context.createDeepLinkPendingIntent(
                        "inviteGuest",
                        toAnalyticsBundle(WidgetAction.InviteInitiate, WidgetContext.QuickActions),
                    ),
                )

                // Unlike invite, this has no build-config flag and depends only on the settings
                // toggle and the permission.
                val showReservation = (
                    settings != null &&
                        settings.reservationsEnabled && user != null &&
                        user.permissions?.reservationsAccess == true
                )
                setViewVisibility(R.id.txtReservation, if (showReservation) View.VISIBLE else View.GONE)
                setOnClickPendingIntent(
                    R.id.txtReservation,
                    context.createDeepLinkPendingIntent(
                        "reservationList",
                        toAnalyticsBundle(WidgetAction.CreateReservationAction, WidgetContext.QuickActions),
                    ),
                )

                // Order meal - dependant on API response
                val showOrder = canteens?.any { !it.link_orders.isNullOrBlank() } == true
                // The == true in showOrder maps a null list to hidden. For example, canteens with
                // links null and "" give false, while one canteen with a non-blank link is enough
                // to show the action.
                setViewVisibility(R.id.txtOrderMeal, if (showOrder) View.VISIBLE else View.GONE)
                setOnClickPendingIntent(
                    R.id.txtOrderMeal,
                    context.createDeepLinkPendingIntent(
                        "canteenList",
                        toAnalyticsBundle(WidgetAction.OrderTap, WidgetContext.QuickActions),
                    ),
                )

                // service request - depends on the reports setting and permission
                val showReport = settings != null && settings.reportsEnabled &&
                    user != null && user.permissions?.appReportsFillEnable == true
                // Requires the reports setting and the report-fill permission, with a null
                // permission set counting as denied.
                setViewVisibility(R.id.txtRequestService, if (showReport) View.VISIBLE else View.GONE)
                setOnClickPendingIntent(
                    R.id.txtRequestService,
                    context.createDeepLinkPendingIntent(
                        "createReport",
                        toAnalyticsBundle(WidgetAction.ReportInitiate, WidgetContext.QuickActions),
                    ),
                )

                // forum - depends on both forum settings and the forum permission
                val showPost = settings != null && settings.forumEnabled &&
                    settings.communityEnabled && user != null &&
                    user.permissions?.forumAccess == true
                // Both forum and community must be enabled in settings, plus the forum permission.
                setViewVisibility(R.id.txtAddNewPost, if (showPost) View.VISIBLE else View.GONE)
                setOnClickPendingIntent(
                    R.id.txtAddNewPost,
                    context.createDeepLinkPendingIntent(
                        "createForumItem",
                        toAnalyticsBundle(WidgetAction.CreateForumPost, WidgetContext.QuickActions),
                    ),
                )

                // Once permissions?.appParkingAccessEnable == true holds, permissions is known to
                // be non-null, so appParkingReservation is read directly. Both flags must be true:
                // access true and reservation false hides the action.
                val showParking = settings?.parkingEnabled == true && user != null &&
                    user.permissions?.appParkingAccessEnable == true &&
                    user.permissions.appParkingReservation
                setViewVisibility(R.id.txtReserveParking, if (showParking) View.VISIBLE else View.GONE)
                setOnClickPendingIntent(
                    R.id.txtReserveParking,
                    context.createDeepLinkPendingIntent(
                        "reserveParking",
                        toAnalyticsBundle(WidgetAction.CreateParkingReservationAction, WidgetContext.QuickActions),
                    ),
                )
            }
        }
    }
}
