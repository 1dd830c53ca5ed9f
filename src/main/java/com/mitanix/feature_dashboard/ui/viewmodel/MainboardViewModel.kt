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
import app.analytics.logActionResult
import app.analytics.events.ContentEvents
import app.analytics.events.ScreenEvent
import app.analytics.events.ZenmeFenEvent
import app.analytics.model.AnalyticsEvent
import app.dashboard.DashboardNavigator
import app.invite.InvitationEditorViewModel
import app.invitation.AcceptInvitation
import app.invitation.InvitationAction
import invitation.model.Invitation
import app.link.NavItem
import app.listing.SingleEventLiveData
import app.messages.MessageRes
import app.parking.CardFormatRepository
import app.storage.MessageNotifier
import app.ui.state2.SelectableList
import app.util.ifBothNonNull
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
import dashboard3.DashboardViewModel2
import reservation.Reservation
import reservation2.GetReservationUseCase

/**
 * Dashboard screen state. Item actions act on the widget in selectedItem, and each action calls
 * notifyStateChanged once the request has been handed off.
 */
class MainboardViewModel(val dashboardType: DashboardType, val showToolbar: Boolean, val showSwipeToRefresh: Boolean, private val dashboardRepository: DashboardRepository, private val dashboardWidgetRepository: DashboardViewModel2, private val signedInUserRepository: SignedInUserRepository, private val appStateRepository: AppStateRepository, private val dashboardNavigator: DashboardNavigator, private val deleteInvitationUseCase: InvitationAction, private val resendInvitationUseCase: AcceptInvitation, private val deleteReservationUseCase: GetReservationUseCase, private val deleteParkingReservationUseCase: ParkingWidgetUseCase, private val releaseParkingReservationUseCase: ParkingReservationRelease, private val invitationRepository: InvitationEditorViewModel, private val accessMessageListRepository: AccessMessageRepository, singleBadgeMessageRepository: AccessSectionRepository, private val cardFormatRepository: CardFormatRepository, private val firebaseAnalytics: FirebaseAnalytics) : ViewModel(), ProgressViewModel, SelectableList<WidgetContent> {
  override val progress: MutableLiveData<Boolean> = MutableLiveData(false)

  override val events: SingleEventLiveData = SingleEventLiveData()

  override var selectedItem: NavItem<WidgetContent>? = null
    set(value) {
      field = value
      // Clearing the selection with null does not show the loading state.
      if (value != null) {
        showLoadingState()
      }
    }

  val expandedStates: MutableMap<Any, Any> = mutableMapOf()

  val loadingFlag: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()

  val refreshFlag: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>()

  /**
   * Side effect in map: each new dashboard pushes its widget list to dashboardWidgetRepository
   * before it is emitted. A null dashboard or null widgets leaves the widgets as they were.
   * LiveData map runs only while dashboardData has an active observer.
   */
  val dashboardData: LiveData<Dashboard?> = dashboardRepository.getDashboardLiveData().map { dashboard ->
    val widgets = dashboard?.widgets
    if (widgets != null) {
      dashboardWidgetRepository.updateWidgets(widgets)
    }
    dashboard
  }

  val widgetData = dashboardWidgetRepository.getWidgetData()

  val signedInUserData = signedInUserRepository.signedInUserData

  val warningEvent: SingleEventLiveData
   = accessMessageListRepository.getWarningEvent()

  val licensePlateEvent: SingleEventLiveData
   = accessMessageListRepository.getLicensePlateEvent()

  val bleEvent: SingleEventLiveData
   = accessMessageListRepository.getBleEvent()

  val locationEvent: SingleEventLiveData
   = accessMessageListRepository.getLocationEvent()

  val photoEvent: SingleEventLiveData
   = accessMessageListRepository.getPhotoEvent()

  val signInEvent: SingleEventLiveData
   = accessMessageListRepository.getSignInEvent()

  val alertEvent: SingleEventLiveData
   = accessMessageListRepository.getAlertEvent()

  /**
   * loadingFlag and refreshFlag only track their sources while they have active observers.
   */
  init {
    addSources(resendInvitationUseCase.progress,
        deleteInvitationUseCase.progress,
        deleteReservationUseCase.progress,
        deleteParkingReservationUseCase.progress)
    // Both sources recompute the flag from current values, so it does not matter which source
    // changes first.
    this.loadingFlag.addSource(this.dashboardRepository.loadingFlag) {
          updateLoadingFlag()
        }
    this.loadingFlag.addSource(this.dashboardWidgetRepository.widgetsLoading)
        {
          updateLoadingFlag()
        }
    this.refreshFlag.addSource(this.dashboardRepository.refreshFlag) {
          updateRefreshFlag()
        }
    this.refreshFlag.addSource(this.dashboardWidgetRepository.widgetsLoading)
        {
          updateRefreshFlag()
        }
  }

  // Loading while either the dashboard or its widgets are loading
  private fun updateLoadingFlag() {
    // A null value counts as not loading. For example, dashboard null and widgets true gives true.
    loadingFlag.value = ((dashboardRepository.loadingFlag.value == true)
        || (dashboardWidgetRepository.widgetsLoading.value == true))
  }

  private fun updateRefreshFlag() {
    // The refresh indicator also shows while widgets load, even if the dashboard itself is not
    // refreshing.
    refreshFlag.value = ((dashboardRepository.refreshFlag.value == true)
        || (dashboardWidgetRepository.widgetsLoading.value == true))
  }

  /**
   * This also runs after actions succeed, so those reloads are logged as swipe refreshes too.
   */
  fun logScreenViewAndRefresh() {
    firebaseAnalytics.logActionResult(AnalyticsEvent.SuccessEvent,
        null,
        ZenmeFenEvent.RefreshSwiped,
        ScreenEvent.Dashboard,
        ContentEvents.ContentTap,
        dashboardType.getAnalyticsScreen())
    val userSignedIn: Boolean = (appStateRepository.requireState().appState.isSignedIn
        && listOf(DashboardType.MAINBOARD, DashboardType.PROFILE).contains(dashboardRepository.dashboardType))
    if (userSignedIn) {
      dashboardRepository.refresh()
    } else {
      dashboardRepository.refresh()
    }
  }

  /**
   * Both ProgressViewModel and SelectableList supply onStart, so Kotlin needs a qualified super
   * call for each one.
   */
  override fun onStart(owner: LifecycleOwner) {
    super<ProgressViewModel>.onStart(owner)
    super<SelectableList>.onStart(owner)
    // Every start logs a swipe-refresh event and reloads the dashboard.
    logScreenViewAndRefresh()
  }

  fun onCreateInvitationClicked() {
    dashboardNavigator.openHelp()
  }

  fun onPermissionResult(permissionName: String, permissionGranted: Boolean) {
    // Publishes the permission name paired with whether it was granted.
    appStateRepository.stateHolder.value = permissionName to permissionGranted
  }

  fun onImageSelected(selectedImage: Image, images: MutableList<Image?>?) {
    dashboardNavigator.openImageGallery(selectedImage, images)
  }

  fun onCardFormatSelected(cardFormat: CardFormatNewJson) {
    dashboardNavigator.openCardFormat(cardFormat)
  }

  fun onScanClicked() {
    dashboardNavigator.openProfile()
  }

  fun onBadgeExtrasClicked(badgeId: String?, extras: FragmentNavigator.Extras?) {
    dashboardNavigator.openNamedDirection(badgeId, extras)
  }

  fun onCardFormatListLoaded() {
    // Nothing happens until the list has a value.
    val loadedCardFormats: MutableList<CardFormatNewJson>? = cardFormatRepository.getList().value
    if (loadedCardFormats != null) {
      // Prefers the first virtual card and falls back to the first card matched by provider. If
      // both are empty, no editor opens.
      val cardFormat: CardFormatNewJson? =
          CardFormatRepository.filterVirtualCards(loadedCardFormats).firstOrNull()
          ?: CardFormatRepository.filterVirtualCardsByProvider(loadedCardFormats).firstOrNull()
      if (cardFormat != null) {
        dashboardNavigator.openCardFormatEditor(cardFormat)
      }
    }
  }

  fun onNewBadgeClicked() {
    dashboardNavigator.openNewBadge()
  }

  fun onBadgeDetailsClicked(badgeId: String, cardFormat: CardFormatNewJson,
      extras: FragmentNavigator.Extras?) {
    dashboardNavigator.openCardWithTitle(badgeId, cardFormat, extras)
  }

  override fun onPause(owner: LifecycleOwner) {
    super<ProgressViewModel>.onPause(owner)
    super<SelectableList>.onPause(owner)
    // Must pair with observeWidgets in onResume, or observers build up across resumes.
    dashboardWidgetRepository.removeObservers(owner)
  }

  /**
   * Widgets are observed from resume until pause, when onPause removes these observers. Access
   * messages are reloaded on every resume.
   */
  override fun onResume(owner: LifecycleOwner) {
    super<ProgressViewModel>.onResume(owner)
    super<SelectableList>.onResume(owner)
    dashboardWidgetRepository.observeWidgets(owner)
    accessMessageListRepository.refresh()
  }

  fun onBadgeEditClicked(
      badgeId: String, cardFormat: CardFormatNewJson,
      extras: FragmentNavigator.Extras?) {
    dashboardNavigator.openCardWithFormat(badgeId, cardFormat, extras)
  }

  fun deleteInvitation() {
    val user: String? = signedInUserRepository.getUserName()
    val invitation: WidgetContent.ParkingReservationItem? =
        selectedItem?.item as? WidgetContent.ParkingReservationItem?
    val reservationUuid: String? = invitation?.reservation?.uuid
    // The request is sent only when both the user name and the reservation uuid are non-null.
    // Otherwise nothing is sent, but notifyStateChanged still runs.
    user.ifBothNonNull(reservationUuid,
        { other1, other2 ->
      deleteParkingReservationUseCase.execute(ParkingWidgetUseCase.ParkingWidgetInput(userUuid = other1,
          reservationUuid = other2)) { result ->
        when {
          (result
              is ParkingWidgetUseCase.ParkingWidgetResult.Success) -> CoroutineLauncher.launch { logScreenViewAndRefresh() }
          (result is ParkingWidgetUseCase.ParkingWidgetResult.ConnectionFailed) ->
            MessageNotifier.showStringResource(MessageRes.connectionError)

          (result is ParkingWidgetUseCase.ParkingWidgetResult.Error) -> {
            // An error with a null message shows nothing to the user.
            val errorMessage: String? = result.exception.message
            if (errorMessage != null) {
              MessageNotifier.showMessage(errorMessage)
            }
          }
        }
      }
    })
    // This runs as soon as the request starts, before any result arrives.
    notifyStateChanged()
  }

  fun deleteReservation() {
    val invitation: WidgetContent.ReservationItem? = selectedItem?.item as?
        WidgetContent.ReservationItem?
    val reservation: Reservation? = invitation?.reservation
    // With no reservation item selected, no request is made.
    reservation?.let {
      deleteReservationUseCase.execute(GetReservationUseCase.GetReservationInput(reservationId =
          it.id)) { result ->
        when {
          (result
              is GetReservationUseCase.GetReservationResult.Success) -> CoroutineLauncher.launch { logScreenViewAndRefresh() }
          (result is GetReservationUseCase.GetReservationResult.ConnectionFailed) ->
            MessageNotifier.showStringResource(MessageRes.connectionError)

          (result is GetReservationUseCase.GetReservationResult.Error) -> {
            val errorMessage: String? = result.exception.message
            if (errorMessage != null) {
              MessageNotifier.showMessage(errorMessage)
            }
          }
        }
      }
    }
    notifyStateChanged()
  }

  fun deleteParkingReservation() {
    val invitation: WidgetContent.ParkingReservationItem? =
        selectedItem?.item as? WidgetContent.ParkingReservationItem?
    val reservation: ParkingReservation? = invitation?.reservation
    // This opens the reservation rather than sending a request. With no parking item selected,
    // only notifyStateChanged runs.
    if (reservation != null) {
      dashboardNavigator.openAccessItem(reservation)
    }
    notifyStateChanged()
  }

  fun releaseParkingReservation() {
    val invitation: WidgetContent.InvitationItem? = selectedItem?.item as?
        WidgetContent.InvitationItem?
    val reservation: Invitation? = invitation?.invitation
    val invitationId: Long? = reservation?.id
    deleteInvitationUseCase.execute(InvitationAction.AcceptInput(invitationId = invitationId ?:
        0L)) { result ->
      when {
        (result
            is InvitationAction.InvitationResult.Success) -> CoroutineLauncher.launch { logScreenViewAndRefresh() }
        (result is InvitationAction.InvitationResult.ConnectionFailed) ->
          MessageNotifier.showStringResource(MessageRes.connectionError)

        (result is InvitationAction.InvitationResult.Error) -> {
          val errorMessage: String? = result.exception.message
          if (errorMessage != null) {
            MessageNotifier.showMessage(errorMessage)
          }
        }
      }
    }
    notifyStateChanged()
  }

  fun hasAccessMessages(): Boolean {
    return accessMessageListRepository.isBackgroundLocationRequired
  }

  fun editInvitation() {
    // selectedItem must be non-null here, or the cast throws. The generic type is unchecked, so a
    // different item type is not caught here.
    dashboardNavigator.openItemWithFlag(selectedItem as NavItem<WidgetContent.InvitationItem>, false)
    notifyStateChanged()
  }

  fun editParkingReservation() {
    // selectedItem must be non-null here, or the cast throws. The item type is not checked at this
    // point.
    dashboardNavigator.openItemNotes(selectedItem as NavItem<WidgetContent.ParkingReservationItem>)
    notifyStateChanged()
  }

  fun editReservation() {
    // selectedItem must be non-null here, or the cast throws. The item type is not checked at this
    // point.
    dashboardNavigator.openItemCopy(selectedItem as NavItem<WidgetContent.ReservationItem>)
    notifyStateChanged()
  }

  fun releaseParkingTime(releaseParkingTime: ParkingReservationRelease.ReleaseTime) {
    val user: String? = signedInUserRepository.getUserName()
    val invitation: WidgetContent.ParkingReservationItem? =
        selectedItem?.item as? WidgetContent.ParkingReservationItem?
    val reservationUuid: String? = invitation?.reservation?.uuid
    user.ifBothNonNull(reservationUuid,
        { other1, other2 ->
      releaseParkingReservationUseCase.execute(ParkingReservationRelease.ReleaseInput(userUuid =
          other1, reservationUuid = other2, releaseParkingTime)) { result ->
        when {
          (result
              is ParkingReservationRelease.ReleaseResult.Success) -> CoroutineLauncher.launch {
            // On success, the confirmation shows before the dashboard reloads.
            MessageNotifier.showStringResource(MessageRes.parkingReleased)
            logScreenViewAndRefresh()
          }

          (result is ParkingReservationRelease.ReleaseResult.ConnectionFailed) ->
            MessageNotifier.showStringResource(MessageRes.connectionError)

          (result is ParkingReservationRelease.ReleaseResult.Error) -> {
            val errorMessage: String? = result.exception.message
            if (errorMessage != null) {
              MessageNotifier.showMessage(errorMessage)
            }
          }
        }
      }
    })
    notifyStateChanged()
  }

  fun resendInvitation() {
    val invitation: WidgetContent.InvitationItem? = selectedItem?.item as?
        WidgetContent.InvitationItem?
    val reservation: Invitation? = invitation?.invitation
    // Unlike the other actions, notifyStateChanged runs only when an invitation is selected.
    reservation?.let { res ->
      invitationRepository.resetState()
      // The editor is reset and then loaded with this invitation before the request is sent.
      invitationRepository.loadInvitation(res)
      val invitationId: Long? =
          (selectedItem?.item as? WidgetContent.InvitationItem)?.invitation?.id
      // On success this opens the welcome screen instead of reloading the dashboard.
      resendInvitationUseCase.execute(AcceptInvitation.AcceptInput(invitationId = invitationId ?: 0L)) { result ->
        when {
          (result
              is AcceptInvitation.AcceptResult.Success) -> dashboardNavigator.openWelcome()
          (result is AcceptInvitation.AcceptResult.ConnectionFailed) ->
            MessageNotifier.showStringResource(MessageRes.connectionError)

          (result is AcceptInvitation.AcceptResult.Error) -> {
            val errorMessage: String? = result.exception.message
            if (errorMessage != null) {
              MessageNotifier.showMessage(errorMessage)
            }
          }
        }
      }
      notifyStateChanged()
    }
  }

  fun acceptInvitation() {
    // The flag is true here and false in editInvitation. This call has the same non-null
    // requirement on selectedItem.
    dashboardNavigator.openItemWithFlag(selectedItem as NavItem<WidgetContent.InvitationItem>, true)
    notifyStateChanged()
  }
}
