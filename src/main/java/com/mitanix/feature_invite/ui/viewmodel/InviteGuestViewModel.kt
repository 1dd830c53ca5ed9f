package com.mitanix.feature_invite.ui.viewmodel

import resources.ContactStrings
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.navigation.fragment.FragmentNavigatorExtras
import app.BaseApplication
import app.account.AppStateRepository
import app.account.SignedInUserRepository
import tracking.logActionResult
import app.invite.CompanySettingsLoader
import app.invite.InvitationEditorViewModel
import app.invite.InvitationListViewModel
import app.link.NavItem
import app.listing.SingleEventLiveData
import app.storage.MessageNotifier
import app.ui.state2.Loadable
import timeutil.getBuildingTimeZone
import timeutil.getCurrentUtcOffset
import timeutil.isSameTimeZoneOffset
import timeutil.toAppZone
import screen.ScreenCallbacks
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.feature_invite.domain.usecase.CreateInviteUseCase
import com.mitanix.feature_invite.domain.usecase.EditInviteUseCase
import analytics.ActionResult
import analytics.AnalyticsAction
import analytics.AnalyticsEvents
import invitation.model.Guest
import org.joda.time.DateTime
import settings.repository.SettingsRepository

class InviteGuestViewModel(
    private val showOnlyMode: Boolean,
    private val invitationId: Long,
    settingsRepository: SettingsRepository,
    signedInUserRepository: SignedInUserRepository,
    private val inviteNavigator: ScreenCallbacks,
    private val createInvitationUseCase: CreateInviteUseCase,
    private val editInvitationUseCase: EditInviteUseCase,
    private val invitationRepository: InvitationEditorViewModel,
    private val appStateRepository: AppStateRepository,
    private val myInvitationListRepository: InvitationListViewModel,
    private val companySettingsAllAsVipsRepository: CompanySettingsLoader,
    private val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(), Loadable, ProgressViewModel {

    override val progress = MutableLiveData(false)

    private val messageEvents = SingleEventLiveData()
    override val refreshing = MutableLiveData(false)
    override fun getLoadingState(): SingleEventLiveData = messageEvents

    val englishOnly = invitationRepository.getIsEnglish()
    /**
     * Despite the names, firstNameError is the VIP flag and secondNameError is the open-ended
     * flag.
     */
    val firstNameError = invitationRepository.getIsVipGuest()
    val secondNameError = invitationRepository.getIsOpenEnded()

    // Keeps the content flag in sync with whether any guests are selected
    val guestList = invitationRepository.getSelectedGuests().map {
        refreshing.value = it?.isNotEmpty() ?: false
        // This mapping runs only while guestList has an active observer, so its value and
        // refreshing stay unset until then. A null source list sets refreshing to false and then
        // throws.
        it!!
    }

    val dateRange = invitationRepository.getTimeInterval()

    fun updateGuest(editedGuestId: String, newFirstName: String, newSecondName: String) {
        invitationRepository.updateGuestDetails(editedGuestId, newFirstName, newSecondName)
    }

    val appState = appStateRepository.getAppState()
    val selectedInvitation = invitationRepository.getEditedInvitation()
    val isEnglishLocale = isSameTimeZoneOffset()
    val headerText = BaseApplication.instance().getString(
        ContactStrings.timeZoneHeader, getCurrentUtcOffset()
    )

    val searchQuery = invitationRepository.getReceptionId()
    val allAsVips = companySettingsAllAsVipsRepository.getAllAsVips()
    val canEdit = invitationRepository.getIsClosed()
    /**
     * Read once when the view model is built, so later user or permission changes are not
     * reflected. The same holds for permissionFlag and settingsAllowVips.
     */
    val canManageInvites = (signedInUserRepository.getUser().value as User?)?.permissions?.inviteVisitorsAccess == true

    /**
     * True only when signed in or verified and the user has invite access.
     */
    val canInvite = appState.map {
        when (it.authState) {
            AuthState.SIGNED_IN, AuthState.VERIFIED -> {
                canManageInvites
            }
            else -> { false }
        }
    }

    val descriptionRead = MutableLiveData(true)
    val vipDialogSeen = MutableLiveData(
        appStateRepository.readFlag(PreferenceKey.COMPANY_SETTINGS_ALL_AS_VIPS_DIALOG_SEEN)
    )

    /**
     * True when getSupportedLanguages2 returns more than one entry.
     */
    val isMultiBuilding: Boolean =
        BuildingConfig.getSupportedLanguages2().size > 1
    val permissionFlag = (signedInUserRepository.getUser()
        .value as User?)?.permissions?.reservationsAccess

    val settingsAllowVips =
        (signedInUserRepository.getUser()
            .value as User?)?.permissions?.parkingVisitorsAccess == true && (settingsRepository.getSettings()
            .value as Settings?)?.parkingEnabled == true && (settingsRepository.getSettings()
            .value as Settings?)?.visitorParkingEnabled == true

    /**
     * Order matters: state is reset and the default interval set before any stored invitation is
     * loaded, so a loaded invitation's values replace the defaults. In show-only mode the closed
     * flag, which canEdit exposes, is forced to false after the reset.
     */
    override fun f(owner: LifecycleOwner) {
        super<Loadable>.f(owner)
        super<ProgressViewModel>.f(owner)
        invitationRepository.resetState()
        invitationRepository.setDefaultInterval()
        if (showOnlyMode) {
            invitationRepository.getIsClosed().value = false
        }

        // Only a positive id loads an invitation, and only if it is already in the list's current
        // value. Otherwise the editor keeps its defaults and Add creates a new invitation.
        if (invitationId > 0) {
            myInvitationListRepository.getList().value?.find { it.id == invitationId }?.let {
                invitationRepository.loadInvitation(it)
            }
        }
        invitationRepository.refresh()
        companySettingsAllAsVipsRepository.refresh()
    }

    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
    }

    val invitationList = invitationRepository.getList()

    init {
        // progress follows all three loading sources: the editor refresh, create and edit.
        observeAll(
            invitationRepository.getIsLoading(),
            createInvitationUseCase.getIsLoading(),
            editInvitationUseCase.getIsLoading()
        )
    }


    private var selectedGuest: NavItem?=null
    fun getSelectedGuest(): NavItem?
    {
        return selectedGuest
    }

    fun setSelectedGuest(value: NavItem?) {
        selectedGuest=value
        // Clearing the selection does not hide the loading state.
        if (value!=null) {
            showLoading()
        }
    }

    val isShowOnly: Boolean
        get() {
            return showOnlyMode
        }

    /**
     * Writes the open-ended flag, which is exposed as secondNameError.
     */
    fun setFirstOptionChecked(checked: Boolean) {
        invitationRepository.getIsOpenEnded().value=checked
    }

    /**
     * Writes the VIP flag, which is exposed as firstNameError.
     */
    fun setSecondOptionChecked(checked: Boolean) {
        invitationRepository.getIsVipGuest().value=checked
    }

    /**
     * Writes the flag that createInvite and editInvite read to choose EN over DEFAULT.
     */
    fun setThirdOptionChecked(checked: Boolean) {
        invitationRepository.getIsEnglish().value=checked
    }


    fun markVipDialogSeen() {
        appStateRepository.writeFlag(
            PreferenceKey.COMPANY_SETTINGS_ALL_AS_VIPS_DIALOG_SEEN, true
        )
        // The flag is persisted first, so the dialog stays marked as seen in later view models.
        vipDialogSeen.value = true
    }

    fun markDescriptionRead() {
        appStateRepository.writeFlag(PreferenceKey.INVITATION_DESCRIPTION_READ, true)
        descriptionRead.value = true
    }

    fun openInviteFlow() {
        firebaseAnalytics.logActionResult(
            category = AnalyticsEvents.InviteFlow,
            actionResult = ActionResult.Success,
            action = AnalyticsAction.Navigate
        )
        inviteNavigator.openDestination1503()
    }

    fun openGuestFlow() {
        firebaseAnalytics.logActionResult(
            category = AnalyticsEvents.GuestFlow,
            actionResult = ActionResult.Success,
            action = AnalyticsAction.Navigate
        )
        inviteNavigator.openDestination1504()
    }

    private fun createInvite() {
        val start = dateRange.value!!.h().toDateTime(getBuildingTimeZone())
        val end = dateRange.value!!.g().toDateTime(getBuildingTimeZone())
        // Throws if dateRange or guestList has no value. onAddClicked checks the guest list is
        // non-empty before calling this.
        val guest = guestList.value!!
        val languageOption =
            if (englishOnly.value == true) CreateInviteUseCase.InvitationSupportedLanguages.EN
            else CreateInviteUseCase.InvitationSupportedLanguages.DEFAULT

        // Unset flags are sent as false. The reception id is passed as-is, even when null.
        val isVip = invitationRepository.getIsVipGuest().value ?: false
        val isOpenEnded = invitationRepository.getIsOpenEnded().value ?: false
        val roomNumber = invitationRepository.getReceptionId().value
        val data = CreateInviteUseCase.Input(
            start,
            end,
            guest,
            languageOption,
            isVip,
            isOpenEnded,
            roomNumber
        )
        createInvitationUseCase.call(data) { result ->
            when (result) {
                is CreateInviteUseCase.Result.Success -> {
                    inviteNavigator.openDestination1500()
                }
                is CreateInviteUseCase.Result.ConnectionFailed -> {
                    MessageNotifier.showStringResource(ContactStrings.connectionFailed)
                }
                is CreateInviteUseCase.Result.Error -> {
                    // An error without a message shows nothing to the user.
                    result.exception.message?.let {
                        MessageNotifier.showMessage(it)
                    }
                }
            }
        }
    }

    private fun editInvite(id: Long) {
        val start = dateRange.value!!.h().toDateTime(getBuildingTimeZone())
        val end = dateRange.value!!.g().toDateTime(getBuildingTimeZone())
        val guest = guestList.value!!
        val languageOption =
            if (englishOnly.value == true) EditInviteUseCase.InvitationSupportedLanguages.EN
            else EditInviteUseCase.InvitationSupportedLanguages.DEFAULT

        val isVip = invitationRepository.getIsVipGuest().value ?: false
        val isOpenEnded = invitationRepository.getIsOpenEnded().value ?: false
        val roomNumber = invitationRepository.getReceptionId().value
        val data = EditInviteUseCase.Input(
            id,
            start,
            end,
            guest,
            languageOption,
            isVip,
            isOpenEnded,
            roomNumber
        )
        editInvitationUseCase.call(data) { result ->
            when (result) {
                is EditInviteUseCase.Result.Success -> {
                    inviteNavigator.openDestination1500()
                }
                is EditInviteUseCase.Result.ConnectionFailed -> {
                    MessageNotifier.showStringResource(ContactStrings.connectionFailed)
                }
                is EditInviteUseCase.Result.Error -> {
                    result.exception.message?.let {
                        MessageNotifier.showMessage(it)
                    }
                }
            }
        }
    }

    fun onAddClicked() {
        if (guestList.value.isNullOrEmpty()) {
            MessageNotifier.showStringResource(ContactStrings.noGuests)
        } else {

            val timeNow = DateTime.now().toAppZone()
            val minimumGap = 15
            // When this comparison against the current app-zone time and minimumGap holds, the
            // start is rejected and no request is sent. A missing date range skips the check here,
            // but createInvite and editInvite then throw on it.
            if (dateRange.value?.h()?.toDateTime(getBuildingTimeZone())
                    ?.o(timeNow.N(minimumGap)) == true) {
                MessageNotifier.showStringResource(ContactStrings.invalidStartTime)
            } else {
                // A selected invitation with an id is edited; without one, a new invitation is
                // created.
                selectedInvitation.value?.id?.let {
                    editInvite(it)
                } ?: createInvite()
            }
        }
    }

    fun navigateWithSharedElements(sharedElementsList: List<View>) {
        val extras = FragmentNavigatorExtras(
            *sharedElementsList.map {
                // A view without a transition name is paired with an empty string.
                it to (ViewCompat.getTransitionName(it) ?: "")
            }.toTypedArray()
        )
        inviteNavigator.openNavDirection(extras)
    }

    fun removeGuest(removedGuest: Guest) {
        invitationRepository.removeGuest(removedGuest)
    }
}
