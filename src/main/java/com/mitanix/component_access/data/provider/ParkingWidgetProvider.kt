/*
 * Renders a home-screen parking widget that shows a login prompt when signed out, and otherwise
 * one of three variants: today's earliest reservation, a free-spot count, or a reserve or open-app
 * button. onUpdate draws at once from whatever the reservation and spot-count fields hold, then,
 * for a signed-in user with parking access, loads both in the background and redraws on the main
 * thread. getRemoteViews picks the variant in a fixed priority order, so a reservation always wins
 * over spot counts. The two cached fields are plain vars written on the background thread and read
 * during the main-thread redraw.
 */
package com.mitanix.component_access.data.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import androidx.lifecycle.MutableLiveData
import app.access.mapping.ParkingSpotsMapper
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.analytics.WidgetAction
import app.analytics.WidgetContext
import app.api.createActionPendingIntent
import app.api.createDeepLinkPendingIntent
import app.parking.ParkingReservationListRepository
import app.util.secondsToMillis
import app.util2.formatTime
import app.util2.isToday
import app.util2.launchInBackground
import app.util2.launchOnMain
import app.widget.AppWidgetUpdater
import access.api.ParkingApi
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.domain.entity.ParkingSpotCounts
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import eu.dralania.cde.pragastudios.R
import settings.repository.SettingsRepository

class ParkingWidgetProvider : AppWidgetProvider(), AppWidgetUpdater, KoinComponent {
    private val appStateRepository: AppStateRepository by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val reservationRepository: ParkingReservationListRepository by inject()
    private val parkingApi: ParkingApi by inject()
    private val settingsRepository: SettingsRepository by inject()


    /**
     * Null until fetchParkingData assigns it, which happens only when the user has the reservation
     * permission; while null, getRemoteViews skips the reservation variant.
     */
    private var reservations: List<ParkingReservation>? = null
    /**
     * Null when the user has no company uuid, or when the response body or its spots_count is
     * null.
     */
    private var parkingSpotCount: ParkingSpotCounts? = null
    /**
     * Set to the wall-clock time at the start of each fetch; postValue is used because
     * fetchParkingData runs off the main thread.
     */
    val lastUpdate: MutableLiveData<Long> = MutableLiveData()
    private val refreshInterval: Long = 30.secondsToMillis()

    /**
     * Read from the repository on every access, so each use is null-checked separately rather than
     * cached.
     */
    private val user: User?
        get() = signedInUserRepository.valueState.value

    /**
     * Makes blocking calls (fetchList and the synchronous execute()), so it must run on a
     * background thread; onUpdate launches it with launchInBackground.
     */
    private fun fetchParkingData(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        lastUpdate.postValue(System.currentTimeMillis())

        // Load reservations if pertinent permission is set
        if (user?.permissions?.appParkingReservation == true) {
            reservations = reservationRepository.fetchList()
        }

        // Load the parking spot counts of the user's company
        user?.company?.uuid?.let { companyUuid ->
            parkingSpotCount = parkingApi.getParkingSpots(companyUuid).execute().body()?.spots_count?.let { ParkingSpotsMapper.fromJson(it) }
        }

        // The redraw is queued only after both loads have finished, so getRemoteViews sees both
        // fields updated together; RemoteViews are pushed from the main thread.
        launchOnMain {
            updateWidget(context, appWidgetManager, appWidgetIds, R.layout.widget_parking)
        }
    }

    /**
     * Fallback shown when neither a reservation nor a spot count was bound; it hides the text rows
     * and shows the reserve button only when access and reservation permissions are both true,
     * otherwise it swaps to the open-app button and hides the action button.
     */
    private fun bindReserveView(views: RemoteViews, context: Context) {
        with(views) {
            setViewVisibility(R.id.widget_action_button, View.VISIBLE)
            setViewVisibility(R.id.widget_title, View.GONE)
            setViewVisibility(R.id.widget_value, View.GONE)
            setViewVisibility(R.id.widget_subtitle, View.GONE)
        }

        val permissions = user?.permissions
        if (permissions?.appParkingAccessEnable == true && permissions.appParkingReservation == true)
            with(views) {
                setOnClickPendingIntent(R.id.widget_action_button, context.createDeepLinkPendingIntent("reserveParking", toAnalyticsBundle(WidgetAction.CreateParkingReservationAction, WidgetContext.Parking)))
                setTextViewText(R.id.widget_action_button, context.getString(R.string.parking_widget_reserve))
                setTextViewCompoundDrawables(R.id.widget_action_button, R.drawable.ic_parking_reserve, 0, 0, 0)
                setInt(R.id.widget_action_button, "setBackgroundColor", context.getColor(R.color.widget_button_background))
            }
        else
            with(views) {
                setViewVisibility(R.id.widget_open_app_button, View.VISIBLE)
                setViewVisibility(R.id.widget_action_button, View.GONE)
                setInt(R.id.widget_open_app_button, "setBackgroundColor", context.getColor(R.color.widget_button_background))
                setOnClickPendingIntent(R.id.widget_open_app_button, context.createActionPendingIntent(analyticsExtras = toAnalyticsBundle(WidgetAction.WidgetNavigation, WidgetContext.Parking)))
                setTextViewText(R.id.widget_open_app_button, context.getString(R.string.parking_widget_open_app))
            }
    }

    /**
     * Hides the whole content area and turns the action button into a login deep link with a
     * neutral status colour.
     */
    private fun bindLoginView(views: RemoteViews, context: Context) {
        with(views) {
            setTextViewText(R.id.widget_action_button, context.getString(R.string.parking_widget_login))
            setInt(R.id.widget_status_image, "setImageResource", R.color.widget_status_neutral)
            setViewVisibility(R.id.widget_action_button, View.VISIBLE)
            setViewVisibility(R.id.widget_content, View.GONE)
            setTextViewCompoundDrawables(R.id.widget_action_button, R.drawable.ic_login, 0, 0, 0)
            setInt(R.id.widget_action_button, "setBackgroundColor", context.getColor(R.color.widget_button_background))
            setOnClickPendingIntent(R.id.widget_action_button, context.createDeepLinkPendingIntent("login", toAnalyticsBundle(WidgetAction.WidgetNavigation, WidgetContext.Parking)))
        }
    }

    private fun bindReservationView(views: RemoteViews, context: Context, reservation: ParkingReservation) {
        with(views) {
            setTextViewText(R.id.widget_title, context.getString(R.string.parking_widget_reservation_title))
            setTextViewText(R.id.widget_value, reservation.spot.label)
            // Start time, then " - end" only if an end time exists, then " (location)" only if the
            // spot has a location name; with neither, the subtitle is just the formatted start
            // time.
            setTextViewText(R.id.widget_subtitle, "${reservation.startTime.formatTime()}${reservation.endTime?.let { " - ${it.formatTime()}" } ?: ""}${reservation.spot.location?.name?.let { " ($it)" } ?: ""}")
            setInt(R.id.widget_status_image, "setImageResource", R.color.widget_status_neutral)
        }
    }

    /**
     * Worked cases: total 40 and poolFree 8 give 8/40 = 0.2, so 20 percent, which is low; poolFree
     * 0 gives 0 and is full; a null total gives 0, which is low if poolFree is positive; total 0
     * with poolFree 5 divides a float by zero, giving Infinity, which toInt turns into
     * Int.MAX_VALUE, so available.
     */
    private fun bindSpotsView(views: RemoteViews, context: Context, parkingSpots: ParkingSpotCounts) {
        // Share of free spots in whole percent, 0 when unknown
        val percentFree = (parkingSpots.total?.let { parkingSpots.poolFree?.div(it.toFloat()) }?.times(100)?.toInt() ?: 0)
        val color = when {
            // Thresholds are whole percent. No free spot is full, below 25 is low, and 25 or more is available.
            percentFree <= 0 && parkingSpots.poolFree?.let { it > 0 } != true -> R.color.widget_status_full
            percentFree < 25 -> R.color.widget_status_low
            else -> R.color.widget_status_available
        }
        with(views) {
            setInt(R.id.widget_status_image, "setImageResource", color)
            setViewVisibility(R.id.widget_title, View.GONE)
            setTextViewText(R.id.widget_value, parkingSpots.poolFree.toString())
            setTextViewText(R.id.widget_subtitle, context.getString(R.string.parking_widget_free_spots))
        }
    }

    /**
     * The root always opens the app, and the open-app button starts hidden so only bindReserveView
     * can reveal it; the signed-in branch resets visibility first because RemoteViews are rebuilt
     * from the layout each call.
     */
    override fun getRemoteViews(context: Context, layoutResId: Int, minHeight: Int?): RemoteViews {
        val view = RemoteViews(context.packageName, layoutResId).also {
            it.setOnClickPendingIntent(R.id.widget_root, context.createActionPendingIntent(analyticsExtras = toAnalyticsBundle(WidgetAction.WidgetNavigation, WidgetContext.Parking)))
            it.setViewVisibility(R.id.widget_open_app_button, View.GONE)

            when {
                !appStateRepository.requireState().authState.isSignedIn() -> bindLoginView(it, context)
                else -> {
                    // These flags make the three variants mutually exclusive, checked in order:
                    // reservation, then spots, then the reserve button.
                    var isReservation = false
                    var isSpots = false
                    with(it) {
                        setViewVisibility(R.id.widget_action_button, View.GONE)
                        setViewVisibility(R.id.widget_content, View.VISIBLE)
                        setViewVisibility(R.id.widget_title, View.VISIBLE)
                        setViewVisibility(R.id.widget_value, View.VISIBLE)
                        setViewVisibility(R.id.widget_subtitle, View.VISIBLE)
                    }

                    // Only the earliest reservation by start time is considered; if it is not
                    // today, no later one is checked and the code falls through to spot counts.
                    if (!isReservation) reservations?.minByOrNull { it.startTime }?.let { reservation ->
                        if (reservation.startTime.isToday()) {
                            bindReservationView(it, context, reservation)
                            isReservation = true
                        }
                    }
                    // Spot counts are shown only when the settings value exists and
                    // countWidgetEnabled is exactly true; a null settings value skips this
                    // variant.
                    if (!isReservation) parkingSpotCount?.let { spotCounts ->
                        if (settingsRepository.observeSettings().value?.modules?.parking?.countWidgetEnabled == true) {
                            bindSpotsView(it, context, spotCounts)
                            isSpots = true
                        }
                    }
                    if (!isReservation && !isSpots) {
                        bindReserveView(it, context)
                    }
                }
            }
        }
        return view
    }

    /**
     * The first draw is synchronous with the current fields; the fetch and second draw happen only
     * for a signed-in user with appParkingAccessEnable true, otherwise the first draw stands.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        updateWidget(context, appWidgetManager, appWidgetIds, R.layout.widget_parking)
        if (appStateRepository.requireState().authState.isSignedIn() && user?.permissions?.appParkingAccessEnable == true) launchInBackground { fetchParkingData(context, appWidgetManager, appWidgetIds) }
    }
}
