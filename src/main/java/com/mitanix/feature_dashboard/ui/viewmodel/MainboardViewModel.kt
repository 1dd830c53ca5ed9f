/*
 * Backs a dashboard screen: it turns the dashboard repository's stream into dashboard and widget
 * data, merges the loading states of the dashboard and its widgets into two flags, forwards
 * access-message events, and runs the actions for the widget row the user has picked. Lifecycle
 * callbacks drive it: every start logs a refresh event and reloads the dashboard, resume attaches
 * widget observers and refreshes access messages, and pause detaches those observers. An item
 * action expects setSelectedItem to have stored a row first. It casts that row's item to the
 * content type it handles, starts a use case or a navigation, and then calls hideLoading. Use-case
 * results either refresh the dashboard, navigate, or show a message.
 */
package com.mitanix.feature_dashboard.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.navigation.fragment.FragmentNavigator
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.analytics.event.ActionResultType
import app.analytics.logActionResult
import app.analytics.events.ContentEvents
import app.analytics.events.ScreenEvent
import app.analytics.events.ZenmeFenEvent
import app.dashboard.DashboardNavigator
import app.invite.InvitationEditorViewModel
import app.invitation.AcceptInvitation
import app.invitation.InvitationAction
import invitation.model.Invitation
import app.link.NavItem
import app.listing.SingleEventLiveData
import eu.dralania.cde.pragastudios.R
import app.parking.CardFormatRepository
import app.storage.MessageNotifier
import app.ui.state2.SelectableList
import app.util.ifBothNonNull
import app.parking.CardFormatRepository.CardFormatFilters.filterVirtualCards
import app.parking.CardFormatRepository.CardFormatFilters.filterVirtualCardsByProvider
import app.util2.CoroutineLauncher
import access.checkin.ParkingReservationRelease
import access.checkin.ParkingWidgetUseCase
import app.weather.Dashboard
import app.weather.WidgetContent
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AccessSectionRepository
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import dashboard3.DashboardWidgetRepository
import reservation.Reservation
import reservation2.GetReservationUseCase

/**
 * dashboardType supplies the analytics screen name for refresh logging. Because the class
 * implements both ProgressViewModel and SelectableList, it provides progress, loadingState,
 * setSelectedItem and reload, and its lifecycle overrides must name which interface's default they
 * call.
 */
class MainboardViewModel(val dashboardType: DashboardType, val showToolbar: Boolean, val showSwipeToRefresh: Boolean, private val dashboardRepository: DashboardRepository, private val dashboardWidgetRepository: DashboardWidgetRepository, private val signedInUserRepository: SignedInUserRepository, private val appStateRepository: AppStateRepository, private val dashboardNavigator: DashboardNavigator, private val deleteInvitationUseCase: InvitationAction, private val resendInvitationUseCase: AcceptInvitation, private val deleteReservationUseCase: GetReservationUseCase, private val deleteParkingReservationUseCase: ParkingWidgetUseCase, private val releaseParkingReservationUseCase: ParkingReservationRelease, private val invitationRepository: InvitationEditorViewModel, private val accessMessageListRepository: AccessMessageRepository, singleBadgeMessageRepository: AccessSectionRepository, private val cardFormatRepository: CardFormatRepository, private val firebaseAnalytics: FirebaseAnalytics) : ViewModel(), ProgressViewModel, SelectableList {
  override val progress: MutableLiveData<Boolean> = MutableLiveData(false)

  override val loadingState: SingleEventLiveData<Boolean> = SingleEventLiveData()

  private var selection: NavItem? = null

  /** The widget row the item actions act on. */
  val selectedItem: NavItem? get() = selection

  /**
   * Storing a non-null row also calls showLoading, and every item action below ends with
   * hideLoading, so the two calls bracket one action. Passing null clears the selection without
   * touching the loading state.
   */
  override fun setSelectedItem(item: NavItem?) {
    selection = item
    if (item != null) {
      showLoading()
    }
  }

  // Loads the dashboard again once its cache time has passed.
  override fun reload() = dashboardRepository.checkRefresh()

  val expandedStates: MutableMap<Any, Any> = mutableMapOf()

  val loadingFlag: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()

  val refreshFlag: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()

  /**
   * Each emission of a non-null widget list is pushed into the widget repository as a side effect
   * of the mapping. An androidx map only runs its transformation while the mapped LiveData has an
   * active observer, so widgets are updated only while something observes dashboardData.
   */
  val dashboardData: LiveData<Dashboard?> = dashboardRepository.valueLive.map { dashboard ->
    val widgets = dashboard?.widgets
    if (widgets != null) {
      dashboardWidgetRepository.updateWidgets(widgets.toMutableList())
    }
    dashboard
  }

  val widgetData = dashboardWidgetRepository.getDashboardWidgets()

  val signedInUserData = signedInUserRepository.valueState

  /**
   * These seven events are the access-message repository's own SingleEventLiveData objects,
   * exposed unchanged for the screen to observe.
   */
  val warningEvent: SingleEventLiveData<Any>
   = accessMessageListRepository.warningEventLive

  val licensePlateEvent: SingleEventLiveData<Any>
   = accessMessageListRepository.licensePlateEventLive

  val bleEvent: SingleEventLiveData<Any>
   = accessMessageListRepository.bleEventLive

  val locationEvent: SingleEventLiveData<Any>
   = accessMessageListRepository.locationEventLive

  val photoEvent: SingleEventLiveData<Any>
   = accessMessageListRepository.photoEventLive

  val signInEvent: SingleEventLiveData<Any>
   = accessMessageListRepository.signInEventLive

  val alertEvent: SingleEventLiveData<Any>
   = accessMessageListRepository.alertEventLive

  /**
   * Both flags watch the same two sources, dashboard loading and widget loading. On any emission
   * they recompute from the current value of each source rather than from the emitted value, so a
   * change in either source updates both flags. The four use-case loading streams are handed to
   * observeSources separately.
   */
  init {
    observeSources(resendInvitationUseCase.loading,
        deleteInvitationUseCase.loading,
        deleteReservationUseCase.loading,
        deleteParkingReservationUseCase.loading)
    this.loadingFlag.addSource(this.dashboardRepository.getIsLoading()) {
          updateLoadingFlag()
        }
    this.loadingFlag.addSource(this.dashboardWidgetRepository.getLoading())
        {
          updateLoadingFlag()
        }
    this.refreshFlag.addSource(this.dashboardRepository.getIsLoading()) {
          updateRefreshFlag()
        }
    this.refreshFlag.addSource(this.dashboardWidgetRepository.getLoading())
        {
          updateRefreshFlag()
        }
  }

  // Loading while either the dashboard or its widgets are loading
  private fun updateLoadingFlag() {
    // A null value counts as not loading. For example, dashboard true and widgets null gives true,
    // while false and null gives false.
    loadingFlag.value = ((dashboardRepository.getIsLoading().value == true)
        || (dashboardWidgetRepository.getLoading().value == true))
  }

  private fun updateRefreshFlag() {
    // This computes the same value as updateLoadingFlag but writes refreshFlag, so the two flags
    // agree after either source emits.
    refreshFlag.value = ((dashboardRepository.getIsLoading().value == true)
        || (dashboardWidgetRepository.getLoading().value == true))
  }

  fun logScreenViewAndRefresh() {
    // The event is logged as a swipe refresh on every call, including the calls from onStart and
    // those made after successful item actions.
    firebaseAnalytics.logActionResult(ActionResultType.EventSuccess,
        null,
        ZenmeFenEvent.RefreshSwiped,
        ScreenEvent.Dashboard,
        ContentEvents.Content,
        dashboardType.analyticsScreen)
    // userSignedIn requires an authenticated state and a repository dashboard type of MAINBOARD or
    // PROFILE. Both branches call refresh, so the dashboard reloads either way.
    val userSignedIn: Boolean = (appStateRepository.requireState().authState.isSignedIn()
        && listOf(DashboardType.MAINBOARD, DashboardType.PROFILE).contains(dashboardRepository.dashboardType))
    if (userSignedIn) {
      dashboardRepository.refresh()
    } else {
      dashboardRepository.refresh()
    }
  }

  override fun onStart(owner: LifecycleOwner) {
    // Both interfaces supply a default onStart, so Kotlin requires each super call to be
    // qualified. Both run before the refresh.
    super<ProgressViewModel>.onStart(owner)
    super<SelectableList>.onStart(owner)
    logScreenViewAndRefresh()
  }

  fun onCreateInvitationClicked() {
    dashboardNavigator.openDestination38()
  }

  fun onPermissionResult(permissionName: String, permissionGranted: Boolean) {
    // The state is emitted again, so the screens observing it refresh their indicators.
    appStateRepository.stateHolder.setValue(appStateRepository.requireState())
  }

  fun onImageSelected(selectedImage: Image, images: MutableList<Image?>?) {
    dashboardNavigator.openGallery(selectedImage, images?.filterNotNull())
  }

  fun onCardFormatSelected(cardFormat: CardFormatNewJson) {
    dashboardNavigator.openCardFormat(cardFormat)
  }

  fun onScanClicked() {
    dashboardNavigator.onNavDirection(null)
  }

  fun onBadgeExtrasClicked(badgeId: String?, extras: FragmentNavigator.Extras?) {
    dashboardNavigator.openBadge(badgeId, extras)
  }

  fun onCardFormatListLoaded() {
    // A null list value means nothing is loaded, and no card format is applied. Plain virtual
    // cards take priority over provider-filtered ones. For example, if filterVirtualCards yields
    // nothing and filterVirtualCardsByProvider yields [B], B is applied. If both yield nothing,
    // nothing happens.
    val loadedCardFormats: MutableList<CardFormatNewJson>? = cardFormatRepository.list.value?.toMutableList()
    if (loadedCardFormats != null) {
      val cardFormat: CardFormatNewJson? =
          loadedCardFormats.filterVirtualCards().firstOrNull()
          ?: loadedCardFormats.filterVirtualCardsByProvider().firstOrNull()
      if (cardFormat != null) {
        dashboardNavigator.applyCardFormat(cardFormat)
      }
    }
  }

  fun onNewBadgeClicked() {
    dashboardNavigator.openDestination73()
  }

  // The access messages' actions on the mainboard: sign in, the licence plate list, add a plate.
  fun onSignInClicked() = dashboardNavigator.openDestination701()

  fun onDeleteParking() = dashboardNavigator.openDestination57()

  fun onDeleteReservation() = dashboardNavigator.openAddLicensePlate()

  fun onBadgeDetailsClicked(badgeId: String, cardFormat: CardFormatNewJson,
      extras: FragmentNavigator.Extras?) {
    dashboardNavigator.openCardWithTitle(badgeId, cardFormat, extras)
  }

  override fun onPause(owner: LifecycleOwner) {
    super<ProgressViewModel>.onPause(owner)
    super<SelectableList>.onPause(owner)
    // This undoes the observeWidgets registration made in onResume for the same owner, so widget
    // observers exist only between resume and pause.
    dashboardWidgetRepository.removeObservers(owner)
  }

  override fun onResume(owner: LifecycleOwner) {
    super<ProgressViewModel>.onResume(owner)
    super<SelectableList>.onResume(owner)
    dashboardWidgetRepository.observeWidgets(owner)
    // Access messages are reloaded on every resume, not only on the first one.
    accessMessageListRepository.refresh()
  }

  fun onBadgeEditClicked(
      badgeId: String, cardFormat: CardFormatNewJson,
      extras: FragmentNavigator.Extras?) {
    dashboardNavigator.openCardWithFormat(badgeId, cardFormat, extras)
  }

  fun deleteInvitation() {
    val user: String? = signedInUserRepository.getUserName()
    // This action works on a parking reservation row. Any other item type casts to null, which
    // leaves reservationUuid null. The lambda receives the user name and the uuid as other1 and
    // other2.
    val invitation: WidgetContent.ParkingReservationItem? =
        selectedItem?.item as? WidgetContent.ParkingReservationItem?
    val reservationUuid: String? = invitation?.value?.uuid
    ifBothNonNull(user, reservationUuid,
        { other1, other2 ->
      deleteParkingReservationUseCase.execute(ParkingWidgetUseCase.Input(userUuid = other1,
          parkingReservationUuid = other2)) { result ->
        when {
          (result
              is ParkingWidgetUseCase.ParkingWidgetResult.Success) -> CoroutineLauncher.launch { logScreenViewAndRefresh() }
          (result is ParkingWidgetUseCase.ParkingWidgetResult.ConnectionFailed) ->
            MessageNotifier.showStringResource(R.string.connection_error_common)

          (result is ParkingWidgetUseCase.ParkingWidgetResult.Error) -> {
            // An Error whose exception has no message shows nothing to the user.
            val errorMessage: String? = result.exception.message
            if (errorMessage != null) {
              MessageNotifier.showMessage(errorMessage)
            }
          }
        }
      }
    })
    // hideLoading runs right after the use case is started, not inside the result callback.
    hideLoading()
  }

  fun deleteReservation() {
    // The reservation id comes from a ReservationItem row. Any other row type skips the use case,
    // and only hideLoading runs.
    val invitation: WidgetContent.ReservationItem? = selectedItem?.item as?
        WidgetContent.ReservationItem?
    val reservation: Reservation? = invitation?.value
    reservation?.let {
      deleteReservationUseCase.execute(GetReservationUseCase.Input(reservationId =
          it.id)) { result ->
        when {
          (result
              is GetReservationUseCase.GetReservationResult.Success) -> CoroutineLauncher.launch { logScreenViewAndRefresh() }
          (result is GetReservationUseCase.GetReservationResult.ConnectionFailed) ->
            MessageNotifier.showStringResource(R.string.connection_error_common)

          (result is GetReservationUseCase.GetReservationResult.Error) -> {
            val errorMessage: String? = result.exception.message
            if (errorMessage != null) {
              MessageNotifier.showMessage(errorMessage)
            }
          }
        }
      }
    }
    hideLoading()
  }

  fun deleteParkingReservation() {
    val invitation: WidgetContent.ParkingReservationItem? =
        selectedItem?.item as? WidgetContent.ParkingReservationItem?
    val reservation: ParkingReservation? = invitation?.value
    if (reservation != null) {
      // No use case runs here: a selected parking reservation is only passed to openAccessItem.
      dashboardNavigator.openAccessItem(reservation)
    }
    hideLoading()
  }

  fun releaseParkingReservation() {
    val invitation: WidgetContent.InvitationItem? = selectedItem?.item as?
        WidgetContent.InvitationItem?
    val reservation: Invitation? = invitation?.value
    val invitationId: Long? = reservation?.id
    // The early exit still calls hideLoading, so the showLoading from setSelectedItem is balanced
    // when no invitation is selected.
    if (invitationId == null) { hideLoading(); return }
    deleteInvitationUseCase.execute(InvitationAction.AcceptInput(invitationId = invitationId ?:
        0L)) { result ->
      when {
        (result
            is InvitationAction.InvitationResult.Success) -> CoroutineLauncher.launch { logScreenViewAndRefresh() }
        (result is InvitationAction.InvitationResult.ConnectionFailed) ->
          MessageNotifier.showStringResource(R.string.connection_error_common)

        (result is InvitationAction.InvitationResult.Error) -> {
          val errorMessage: String? = result.exception.message
          if (errorMessage != null) {
            MessageNotifier.showMessage(errorMessage)
          }
        }
      }
    }
    hideLoading()
  }

  fun hasAccessMessages(): Boolean {
    // The answer comes from the repository's isBackgroundLocationRequired flag alone.
    return accessMessageListRepository.isBackgroundLocationRequired
  }

  fun editInvitation() {
    // This cast throws when nothing is selected, so a row must be set through setSelectedItem
    // before this call. The false flag is what separates it from acceptInvitation.
    dashboardNavigator.openItemWithFlag(selectedItem as NavItem, false)
    hideLoading()
  }

  fun editParkingReservation() {
    // This has the same precondition as editInvitation: the cast fails on a null selection.
    dashboardNavigator.openItemNotes(selectedItem as NavItem)
    hideLoading()
  }

  fun editReservation() {
    // This also casts the selection and fails when no row has been selected.
    dashboardNavigator.openItemCopy(selectedItem as NavItem)
    hideLoading()
  }

  fun releaseParkingTime(releaseParkingTime: ParkingReservationRelease.ReleaseTime) {
    val user: String? = signedInUserRepository.getUserName()
    // The uuid lookup matches deleteInvitation, and the chosen ReleaseTime is passed through with
    // the user and reservation uuids.
    val invitation: WidgetContent.ParkingReservationItem? =
        selectedItem?.item as? WidgetContent.ParkingReservationItem?
    val reservationUuid: String? = invitation?.value?.uuid
    ifBothNonNull(user, reservationUuid,
        { other1, other2 ->
      releaseParkingReservationUseCase.execute(ParkingReservationRelease.ReleaseInput(userUuid =
          other1, parkingReservationUuid = other2, releaseParkingTime)) { result ->
        when {
          (result
              is ParkingReservationRelease.ReleaseResult.Success) -> CoroutineLauncher.launch {
            // The confirmation message and the refresh run in the same launched coroutine, message
            // first.
            MessageNotifier.showStringResource(R.string.parking_released)
            logScreenViewAndRefresh()
          }

          (result is ParkingReservationRelease.ReleaseResult.ConnectionFailed) ->
            MessageNotifier.showStringResource(R.string.connection_error_common)

          (result is ParkingReservationRelease.ReleaseResult.Error) -> {
            val errorMessage: String? = result.exception.message
            if (errorMessage != null) {
              MessageNotifier.showMessage(errorMessage)
            }
          }
        }
      }
    })
    hideLoading()
  }

  fun resendInvitation() {
    val invitation: WidgetContent.InvitationItem? = selectedItem?.item as?
        WidgetContent.InvitationItem?
    val reservation: Invitation? = invitation?.value
    // As in the other actions, notifyStateChanged runs whether or not an invitation is selected.
    reservation?.let { res ->
      invitationRepository.resetState()
      // The invitation editor is reset and then loaded with this invitation before the use case
      // starts. On success the screen navigates through openDestination44 instead of refreshing
      // the dashboard.
      invitationRepository.loadInvitation(res)
      val invitationId: Long? =
          (selectedItem?.item as? WidgetContent.InvitationItem)?.value?.id
      // If the selected invitation has no id, 0L is sent as the invitation id.
      resendInvitationUseCase.execute(AcceptInvitation.Input(invitationId = invitationId ?: 0L)) { result ->
        when {
          (result
              is AcceptInvitation.AcceptResult.Success) -> dashboardNavigator.openDestination44()
          (result is AcceptInvitation.AcceptResult.ConnectionFailed) ->
            MessageNotifier.showStringResource(R.string.connection_error_common)

          (result is AcceptInvitation.AcceptResult.Error) -> {
            val errorMessage: String? = result.exception.message
            if (errorMessage != null) {
              MessageNotifier.showMessage(errorMessage)
            }
          }
        }
      }
    }
    hideLoading()
  }

  fun acceptInvitation() {
    // This opens the same destination call as editInvitation but passes true. It throws the same
    // way when no row is selected.
    dashboardNavigator.openItemWithFlag(selectedItem as NavItem, true)
    hideLoading()
  }
}
