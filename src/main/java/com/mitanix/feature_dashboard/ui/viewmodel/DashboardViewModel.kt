/*
 * Backs the dashboard screen by exposing repository LiveData (dashboard, settings, access cards,
 * sites, badge messages and the signed-in user) and by starting refreshes at construction, on each
 * resume and when a site is picked. The outcome of a session refresh is turned into navigation, a
 * logout, a dialog event or a reload of the site list. Two loading flags are merged into one
 * visibility value by a mediator. Reservation deletion and logout report back through small
 * callback classes that keep a reference to this view model.
 */
package com.mitanix.feature_dashboard.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.navigation.fragment.FragmentNavigator
import app.account.CustomLinkRepository
import app.account.SignedInUserRepository
import app.account.SiteListRepository
import app.analytics.UserProperty
import app.canteen.PagedCanteenList
import app.util2.launchInBackground
import app.dashboard.DashboardNavigator
import app.data.provider.LogoutUseCase
import app.data.provider.RefreshSessionUseCase
import app.data.provider.RefreshSessionUseCase.Event
import app.listing.SingleEventLiveData
import app.parking.AccessCardList
import app.parking.UserPhotoViewModel
import app.reservation.PagedReservationList
import app.ui.state2.Loadable
import app.util.isValidEmail
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Site
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_access.data.repository.AccessSectionRepository
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import dashboard3.DashboardWidgetRepository
import reservation2.GetReservationUseCase
import settings.repository.SettingsRepository

class DashboardViewModel(signedInUserRepository: SignedInUserRepository,
                         private val dashboardRepository: DashboardRepository,
                         private val dashboardWidgetRepository: DashboardWidgetRepository,
                         private val dashboardNavigator: DashboardNavigator,
                         private val accessRepository: AccessCardList,
                         private val updateUserUseCase: RefreshSessionUseCase,
                         private val sitesRepository: SiteListRepository,
                         private val signOutUseCase: LogoutUseCase,
                         private val settingsRepository: SettingsRepository,
                         private val deleteReservationUseCase: GetReservationUseCase,
                         private val myReservationListRepository: PagedReservationList,
                         private val acsUserPhotoRepository: UserPhotoViewModel,
                         private val firebaseAnalytics: FirebaseAnalytics,
                         private val canteenListRepository: PagedCanteenList,
                         private val customLinkRepository: CustomLinkRepository,
                         private val singleBadgeMessageRepository: AccessSectionRepository) : ViewModel(), Loadable, ProgressViewModel {

    private var selectedTab = 0
    override val progress: MutableLiveData<Boolean> = MutableLiveData(false)
    override val loadingState = SingleEventLiveData<Boolean>()
    val dashboardData = dashboardRepository.valueLive
    private val settingsData = settingsRepository.valueState
    val accessList = accessRepository.list
    val isEnabled = BuildingConfig.brandPlus.gradientDashboard
    var dashboardStatus = dashboardRepository.accessPosition
        private set
    val sitesList = sitesRepository.list
    val badgeMessages = singleBadgeMessageRepository.getSelectedCardTypeLiveData()
    val badgeMessageStatus = singleBadgeMessageRepository.getSelectedBadgeLiveData()

    val dialogEvent = SingleEventLiveData<Any>()
    val progressVisible2 = MutableLiveData(true)
    val visibilityMediator = MediatorLiveData<Boolean>()

    /**
     * The mapping runs only while the result is observed. Each non-null user sends three analytics
     * properties first and is then passed on unchanged, while null passes straight through.
     */
    val userMediator = signedInUserRepository.valueState.map { user ->
        if (user != null) {
            updateUserProperties(user)
        }
        user
    }
    /**
     * Order in init: deletion loading is observed, the session and settings status is refreshed,
     * and then the two loading sources are attached to the mediator.
     */
    init {
        observeSources(deleteReservationUseCase.loading)
        refreshStatus()
        // The emitted value is ignored. refreshVisibility reads the current value of both sources,
        // so a change in either one recomputes the combined flag.
        visibilityMediator.addSource(dashboardRepository.loading, LiveDataObserverAdapter {
            refreshVisibility()
        })
        visibilityMediator.addSource(dashboardWidgetRepository.getLoading(), LiveDataObserverAdapter {
            refreshVisibility()
        })
    }

    // True while either the dashboard or its widgets report true.
    private fun refreshVisibility() {
        // Null counts as not loading because of the == true comparison, so dashboard null and
        // widgets true gives true, while both null gives false.
        visibilityMediator.value = dashboardRepository.loading.value == true || dashboardWidgetRepository.getLoading().value == true
    }

    private fun refreshData(forced: Boolean) {
        refreshDashboard(forced)
        // Access cards are refreshed only when the settings value is present with accessEnabled
        // set and the build also allows the access feature. Missing settings mean no refresh.
        val enabled = (settingsData.value as Settings?)?.accessEnabled ?: false
        if (enabled && BuildingConfig.accessFeatureAvailable) {
            accessRepository.refresh()
        }
    }

    private fun updateUserProperties(user: User) {
        firebaseAnalytics.run {
            // A missing email is replaced before validation, and the property holds the text true
            // or false.
            setUserProperty(UserProperty.UserLoggedIn.name, isValidEmail(user.email ?: "").toString())
            setUserProperty(UserProperty.UserBuilding.name, user.buildingName)
            setUserProperty(UserProperty.UserFloor.name, user.locationName)
        }
    }

    private fun clearCaches() {
        canteenListRepository.refresh()
        customLinkRepository.refresh()
    }

    private fun refreshStatus() {
        // Every event is dropped when BuildingConfig reports a testing clone. Otherwise each event
        // maps to exactly one action: two popup destinations, a logout, a dialog event or a site
        // list refresh.
        updateUserUseCase.execute(RefreshSessionUseCase.Input(false)) {
            if (!BuildingConfig.isTestingClone()) {
                when (it) {
                    Event.UpdatePrivacyPolicy -> dashboardNavigator.openDestination9WithPopup()
                    Event.UpdateTermsAndConditions -> dashboardNavigator.openDestination6WithPopup()
                    Event.UserLoggedOut -> signOutUseCase.execute(null, BadgeActionCallback(this))
                    // postValue lets this callback fire from any thread. The posted object carries
                    // no data; observers only react to the event arriving.
                    Event.TokenRefreshed -> dialogEvent.postValue(Any())
                    Event.UserUpdated -> sitesRepository.refresh()
                }
            }
        }
        settingsRepository.refreshIfExpired()
        // The access check uses the settings value held at this moment, read right after
        // refreshIfExpired is called.
        val enabled = (settingsRepository.valueState.value as Settings?)?.accessEnabled ?: false
        if (enabled && BuildingConfig.accessFeatureAvailable) {
            acsUserPhotoRepository.refresh()
        }
    }

    /**
     * Goes through checkRefresh, so the repository decides whether a reload happens;
     * refreshDashboard(true) is the way to force one.
     */
    override fun reload() = dashboardRepository.checkRefresh()

    fun refreshDashboard(forced: Boolean) {
        if (forced)
            dashboardRepository.refresh()
        else
            dashboardRepository.checkRefresh()
    }

    /**
     * Runs in the background. The caller's callback receives true only on Success, and the
     * reservation list is refreshed after that callback returns.
     */
    fun deleteReservation(reservationId: Long, dialogMessageSuccessCallback: (success: Boolean) -> Unit) {
        launchInBackground {
            deleteReservationUseCase.execute(GetReservationUseCase.Input(reservationId), DeleteResultCallback(dialogMessageSuccessCallback, this@DashboardViewModel))
        }
    }


    /**
     * The default site is saved before any refresh starts. The dashboard is then refreshed by
     * force, the canteen and link lists are refreshed, and reload makes one more check.
     */
    fun onSiteSelected(site: Site) {
        sitesRepository.saveDefaultSite(site)
        refreshStatus()
        refreshData(true)
        clearCaches()
        reload()
    }

    fun openNavigation() {
        dashboardNavigator.openDestination38()
    }

    fun openAccess() {
        dashboardNavigator.openDestination73()
    }

    fun openAddLicensePlate() {
        dashboardNavigator.openAddLicensePlate()
    }


    fun openBadgeDetail(badgeId: String?, extras: FragmentNavigator.Extras?){
        dashboardNavigator.openBadge(badgeId, extras)
    }



    fun openCardFormat(badgeId : String, cardFormat: CardFormatNewJson,extras: FragmentNavigator.Extras?){
        dashboardNavigator.openCardWithTitle(badgeId, cardFormat, extras)
    }

    /**
     * Both interfaces supply onDestroy, so each one is called explicitly before the selected card
     * type in the badge repository is reset.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super<Loadable>.onDestroy(owner)
        super<ProgressViewModel>.onDestroy(owner)
        singleBadgeMessageRepository.refreshSelectedCardType()
    }


    fun openBadgeCardView(badgeId: String, cardFormat: CardFormatNewJson, extras: FragmentNavigator.Extras?) {
        dashboardNavigator.openCardWithFormat(badgeId, cardFormat, extras)
    }

    /**
     * On resume the dashboard refresh is not forced, but the session status and the canteen and
     * link lists are refreshed every time.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<Loadable>.onResume(owner)
        super<ProgressViewModel>.onResume(owner)
        refreshData(forced = false)
        refreshStatus()
        clearCaches()
    }

    fun setSelectedTabValue(tab: Int) {
        selectedTab = tab
    }

    /**
     * Error and ConnectionFailed both report false. Success reports true and then refreshes the
     * reservation list through the view model it holds.
     */
    private class DeleteResultCallback(val onResult: (success: Boolean) -> Unit, val model: DashboardViewModel) : (GetReservationUseCase.GetReservationResult) -> Unit {
        override fun invoke(result: GetReservationUseCase.GetReservationResult) {
            when (result) {
                is GetReservationUseCase.GetReservationResult.Error -> onResult(false)
                is GetReservationUseCase.GetReservationResult.ConnectionFailed -> onResult(false)
                is GetReservationUseCase.GetReservationResult.Success -> {
                    onResult(true)
                    model.myReservationListRepository.refresh()
                }
            }
        }
    }

    /**
     * Only a successful logout navigates; every other result is ignored.
     */
    private class BadgeActionCallback(val model: DashboardViewModel) : (LogoutUseCase.Result) -> Unit {
        override fun invoke(result: LogoutUseCase.Result) {
            if (result is LogoutUseCase.Result.Success) {
                model.dashboardNavigator.openDestination702()
            }
        }
    }
}


/**
 * Wraps a lambda as a LiveData observer whose equals and hashCode come from the wrapped function,
 * so two adapters around the same function instance compare equal.
 */
private class LiveDataObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>)
            return false
        if (other !is LiveDataObserverAdapter)
            return false
        return function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun onChanged(t: Any?) = function(t)
}
