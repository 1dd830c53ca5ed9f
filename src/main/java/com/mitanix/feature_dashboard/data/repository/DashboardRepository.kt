/*
 * Loads one dashboard of a fixed type from the API, maps it, and then adjusts its widget list
 * locally before handing it to the ItemViewModel base as the fetched value. The access-card
 * placement is derived as LiveData from the access card list, together with build flags, settings
 * and the signed-in user, and it is observed forever so its value is current when widgets are
 * arranged. fetchValue calls the API, keeps a default Dashboard when no mapped value is produced,
 * and then arrangeWidgets removes or adds widgets depending on the dashboard type. The cache
 * timeout comes from a fixed interval.
 */
package com.mitanix.feature_dashboard.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.api.executeCallSilently
import app.listing.ItemViewModel
import app.mapper3.DashboardMapper
import app.parking.AccessCardList
import app.util.secondsToMillis
import app.weather.Dashboard
import app.weather.Widget
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.json.entity.WidgetTypeJson
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.data.json.entity.WidgetLayoutJson
import dashboard.api.DashboardApi
import settings.repository.SettingsRepository

class DashboardRepository(
    val dashboardType: DashboardType,
    private val dashboardApi: DashboardApi,
    private val signInUserRepository: SignedInUserRepository,
    private val appStateRepository: AppStateRepository,
    private val settingsRepository: SettingsRepository,
    private val accessRepository: AccessCardList,
) : ItemViewModel<Dashboard>(DashboardMapper) {

    /**
     * Where the access card appears: above the widget list, as a widget inside it, or not at all.
     */
    enum class AccessCardPosition {
        ABOVE_DASHBOARD,
        IN_DASHBOARD,
        NONE
    }

    /**
     * Recomputed only when the access card list emits. The emitted value is ignored, and settings
     * and user are read as current snapshots, so a change in settings or verification alone does
     * not produce a new position. The checks run in order, and the first failing one yields NONE.
     */
    val accessPosition: LiveData<AccessCardPosition> = accessRepository.list.map { _ ->
        when {
            !BuildingConfig.accessFeatureAvailable -> AccessCardPosition.NONE
            settingsRepository.valueState.value?.accessEnabled != true -> AccessCardPosition.NONE
            signInUserRepository.valueState.value?.verified != true -> AccessCardPosition.NONE
            // A null list passes this check, because null == false is false, so only a known empty
            // list hides the card.
            accessRepository.list.value?.isNotEmpty() == false -> AccessCardPosition.NONE
            else -> {
                if (BuildingConfig.isSlgFamily()){
                    AccessCardPosition.IN_DASHBOARD
                }else{
                    AccessCardPosition.ABOVE_DASHBOARD
                }
            }
        }
    }

    init {
        // keeps the mapped position up to date even without UI observers
        accessPosition.observeForever {}
    }


    /**
     * Despite the name, this holds the millisecond value that secondsToMillis gives for 5 seconds.
     */
    private val refreshIntervalSeconds = 5.secondsToMillis()

    /**
     * Only in SLG-family builds: a signed-out user gets NOT_SIGNED_USER, and a user awaiting
     * manual verification gets PENDING_USER. Both use Int.MIN_VALUE, the opposite extreme from the
     * Int.MAX_VALUE used for locally added widgets below.
     */
    private fun addAuthStateWidgets(dashboard: Dashboard) {
        if (BuildingConfig.isSlgFamily()) {
            if (!appStateRepository.requireState().authState.isSignedIn()) {
                addWidgetIfAbsent(dashboard, Widget(WidgetTypeJson.NOT_SIGNED_USER, WidgetLayoutJson.HORIZONTAL, Int.MIN_VALUE))
            } else if (appStateRepository.requireState().authState == AuthState.MANUAL_VERIFICATION_WAITING) {
                addWidgetIfAbsent(dashboard, Widget(WidgetTypeJson.PENDING_USER, WidgetLayoutJson.HORIZONTAL, Int.MIN_VALUE))
            }
        }
    }

    /**
     * Matches by widget type only, so a widget of the same type already in the API response wins
     * and the local one is dropped. The list is replaced with a new copy rather than mutated in
     * place.
     */
    private fun addWidgetIfAbsent(dashboard: Dashboard, widget: Widget) {
        if (dashboard.widgets.firstOrNull { it.widgetType == widget.widgetType } == null) {
            val newItems = dashboard.widgets.toMutableList()
            newItems.add(widget)
            dashboard.widgets = newItems
        }
    }

    private fun arrangeWidgets(dashboard: Dashboard) = when (dashboardType) {
        DashboardType.AMENITIES -> {
            // Auth widgets are added before the emptiness check, so a signed-out SLG user with no
            // amenities never gets AMENITIES_EMPTY.
            addAuthStateWidgets(dashboard)
            if (dashboard.widgets.isEmpty()) {
                addWidgetIfAbsent(dashboard, Widget(WidgetTypeJson.AMENITIES_EMPTY, WidgetLayoutJson.VERTICAL_FULL, Int.MIN_VALUE))
            }
            addWidgetIfAbsent(dashboard, Widget(WidgetTypeJson.BOOKING_ASSETS, WidgetLayoutJson.HORIZONTAL))
        }
        DashboardType.MAINBOARD -> {
            val items = dashboard.widgets.toMutableList()
            //remove it from api response so it will not be appeared later
            val accessApiWidget = items.firstOrNull { it.widgetType == WidgetTypeJson.ACCESS }
            if (accessApiWidget != null) {
                items.remove(accessApiWidget)
            }
            dashboard.widgets = items

            //add it back if in proper position
            if (accessPosition.value == AccessCardPosition.IN_DASHBOARD) {
                val accessLocalWidget = Widget(WidgetTypeJson.ACCESS, WidgetLayoutJson.HORIZONTAL, Int.MAX_VALUE)
                addWidgetIfAbsent(dashboard, accessLocalWidget)
            }

            // The local widgets get descending values: Int.MAX_VALUE/2 is 1073741823 and
            // Int.MAX_VALUE/3 is 715827882.
            addWidgetIfAbsent(dashboard, Widget(WidgetTypeJson.SINGLE_BADGE_TOGGLE, WidgetLayoutJson.HORIZONTAL, Int.MAX_VALUE / 2))
            addWidgetIfAbsent(dashboard, Widget(WidgetTypeJson.MESSAGE, WidgetLayoutJson.HORIZONTAL, Int.MAX_VALUE / 3))
            addAuthStateWidgets(dashboard)
        }
        DashboardType.PROFILE -> {
            val items = dashboard.widgets.toMutableList()
            //remove it from api response so it will not be appeared later
            val accessApiWidget = items.firstOrNull { it.widgetType == WidgetTypeJson.ACCESS }
            if (accessApiWidget != null) {
                items.remove(accessApiWidget)
            }
            dashboard.widgets = items

            //add it back if in proper position
            val accessWidget =
                if (accessPosition.value != AccessCardPosition.NONE) {
                    WidgetTypeJson.ACCESS
                } else {
                    val settings = settingsRepository.valueState.value
                    if (settings?.parkingEnabled == true) {
                        WidgetTypeJson.LICENSE_PLATE
                    } else {
                        null
                    }
                }
            accessWidget?.let { widget ->
                addWidgetIfAbsent(dashboard, Widget(widget, WidgetLayoutJson.HORIZONTAL, Int.MAX_VALUE))
            }

            addWidgetIfAbsent(dashboard, Widget(WidgetTypeJson.SINGLE_BADGE_TOGGLE, WidgetLayoutJson.HORIZONTAL, Int.MAX_VALUE / 2))
            addWidgetIfAbsent(dashboard, Widget(WidgetTypeJson.MESSAGE, WidgetLayoutJson.HORIZONTAL, Int.MAX_VALUE / 3))
            addWidgetIfAbsent(dashboard, Widget(WidgetTypeJson.INVITATIONS, WidgetLayoutJson.HORIZONTAL, Int.MAX_VALUE / 4))
            addWidgetIfAbsent(dashboard, Widget(WidgetTypeJson.RESERVATIONS_ACTIVE, WidgetLayoutJson.HORIZONTAL, Int.MAX_VALUE / 5))
            // Uses the two-argument Widget constructor, so its third value is whatever default
            // Widget defines.
            addWidgetIfAbsent(dashboard, Widget(WidgetTypeJson.BOOKINGS, WidgetLayoutJson.HORIZONTAL))
            addWidgetIfAbsent(dashboard, Widget(WidgetTypeJson.PARKING_USER_RESERVATIONS, WidgetLayoutJson.HORIZONTAL, Int.MAX_VALUE / 6))
        }
        else -> {}
    }

    /**
     * If no mapped value is assigned, the default Dashboard() is still arranged and returned, so
     * callers receive the locally added widgets even without API data.
     */
    override fun fetchValue(): Dashboard {
        var dashboard = Dashboard()
        dashboardApi.getDashboard(dashboardType.apiType).executeCallSilently {
            mapValue(it.dashboard)?.let { mapped -> dashboard = mapped }
        }
        // Runs after the API call completes, so accessPosition and settings are read at fetch
        // time.
        arrangeWidgets(dashboard)
        return dashboard
    }

    /**
     * The base class uses this millisecond value to decide when a cached dashboard is stale.
     */
    override fun getCacheTimeout() = refreshIntervalSeconds
}
