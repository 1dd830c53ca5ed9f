/*
 * Backs the invitation form: it exposes the shared invitation editor state, company VIP settings,
 * app state and user permissions as LiveData, and turns the chosen guests and time interval into a
 * create or edit request. onCreate resets the editor, applies the default interval, optionally
 * loads an existing invitation by id and then refreshes the editor and company settings.
 * onAddClicked checks the guest list and start time, then calls editInvite when the edited
 * invitation has an id and createInvite otherwise. Both requests send their results either to the
 * navigator or to MessageNotifier.
 */
package com.mitanix.feature_invite.ui.viewmodel

import com.mitanix.feature_invite.R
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
import app.analytics.AnalyticsCategory
import app.analytics.InviteAction
import app.analytics.events.ContentEvents
import app.analytics.logActionResult
import app.invite.CompanySettingsLoader
import app.invite.InvitationEditorViewModel
import app.invite.InvitationListViewModel
import app.link.NavItem
import app.listing.SingleEventLiveData
import app.storage.MessageNotifier
import app.ui.state2.Loadable
import app.util2.getBuildingTimeZone
import app.util2.getCurrentUtcOffset
import app.util2.isSameTimeZoneOffset
import app.util2.toAppZone
import screen.ScreenCallbacks
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.feature_invite.domain.usecase.CreateInviteUseCase
import com.mitanix.feature_invite.domain.usecase.EditInviteUseCase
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

    /** The selected guest's sheet: shown while a guest is selected. */
    override val loadingState = SingleEventLiveData<Boolean>()
    /**
     * Written only inside the guestList mapping, so it changes only while guestList has an active
     * observer; a null or empty list gives false.
     */
    val refreshing = MutableLiveData(false)

    val englishOnly = invitationRepository.isEnglish
    val firstNameError = invitationRepository.isVipGuest
    val secondNameError = invitationRepository.isOpenEnded

    // Keeps the content flag in sync with whether any guests are selected
    val guestList = invitationRepository.selectedGuestsLive.map {
        refreshing.value = it?.isNotEmpty() ?: false
        // A null list from the source throws here, after refreshing has already been set to false.
        it!!
    }

    val dateRange = invitationRepository.timeInterval

    fun updateGuest(editedGuestId: String?, newFirstName: String?, newSecondName: String?) {
        invitationRepository.updateGuestDetails(editedGuestId, newFirstName, newSecondName)
    }

    val appState = appStateRepository.valueState
    val selectedInvitation = invitationRepository.editedInvitation
    /**
     * This and headerText are computed once at construction, so a time zone change while the
     * screen is alive is not reflected.
     */
    val isEnglishLocale = isSameTimeZoneOffset()
    val headerText = BaseApplication.instance.getString(
        R.string.invite_time_zone_header, getCurrentUtcOffset()
    )

    val searchQuery = invitationRepository.receptionId
    val allAsVips = companySettingsAllAsVipsRepository.valueLive
    val canEdit = invitationRepository.isClosed
    /**
     * A snapshot of the signed-in user's state at construction; a missing user or missing
     * permissions gives false.
     */
    val canManageInvites = signedInUserRepository.valueState.value?.permissions?.inviteVisitorsAccess == true

    /**
     * Only SIGNED_IN and VERIFIED pass through the precomputed canManageInvites; a null app state
     * or any other auth state yields false.
     */
    val canInvite = appState.map {
        when (it?.authState) {
            AuthState.SIGNED_IN, AuthState.VERIFIED -> {
                canManageInvites
            }
            else -> { false }
        }
    }

    /**
     * Both flags start from stored preferences and are only ever switched to true, by
     * markDescriptionRead and markVipDialogSeen.
     */
    val descriptionRead = MutableLiveData(
        appStateRepository.readFlag(PreferenceKey.INVITATION_DESCRIPTION_READ)
    )
    val vipDialogSeen = MutableLiveData(
        appStateRepository.readFlag(PreferenceKey.COMPANY_SETTINGS_ALL_AS_VIPS_DIALOG_SEEN)
    )

    /**
     * True when more than one language is configured; for example, two languages give true and one
     * gives false.
     */
    val isMultiBuilding: Boolean =
        BuildingConfig.supportedLanguages.size > 1
    /**
     * Null when there is no signed-in user value or it has no permissions.
     */
    val permissionFlag = signedInUserRepository.valueState.value?.permissions?.reservationsAccess

    /**
     * All three conditions must be exactly true: visitor parking access, parking enabled, and the
     * guest invitation parking module. Any null in the chain gives false. The value is read once
     * at construction.
     */
    val settingsAllowVips =
        signedInUserRepository.valueState.value?.permissions?.parkingVisitorsAccess == true && settingsRepository.valueState
            .value?.parkingEnabled == true && settingsRepository.valueState
            .value?.modules?.parking?.guestInvitation == true

    /**
     * Both interfaces provide onCreate and onResume, so Kotlin needs the explicit super<…> calls;
     * each of them runs before the editor is reset.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super<Loadable>.onCreate(owner)
        super<ProgressViewModel>.onCreate(owner)
        invitationRepository.resetState()
        invitationRepository.setDefaultInterval()
        // Applied after resetState and setDefaultInterval, so this value is the one in effect when
        // the refreshes below run.
        if (showOnlyMode) {
            invitationRepository.isClosed.value = false
        }

        // The lookup uses only the list's current value. If the list is not loaded yet or lacks
        // the id, nothing is loaded and the form keeps its reset state.
        if (invitationId > 0) {
            myInvitationListRepository.list.value?.find { it.id == invitationId }?.let {
                invitationRepository.loadInvitation(it)
            }
        }
        invitationRepository.refresh()
        companySettingsAllAsVipsRepository.refresh()
    }

    /** Closes the selected guest's sheet (also on each return to the screen). */
    override fun reload() = hideLoading()

    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
    }

    val invitationList = invitationRepository.list

    init {
        observeSources(
            invitationRepository.loading,
            createInvitationUseCase.loading,
            editInvitationUseCase.loading
        )
    }


    private var selectedGuest: NavItem?=null
    fun getSelectedGuest(): NavItem?
    {
        return selectedGuest
    }

    /**
     * A non-null guest opens the sheet. Passing null only clears the field and does not hide it;
     * hiding goes through reload.
     */
    fun setSelectedGuest(value: NavItem?) {
        selectedGuest=value
        if (value!=null) {
            showLoading()
        }
    }

    val isShowOnly: Boolean
        get() {
            return showOnlyMode
        }

    /**
     * The three checkbox setters write isOpenEnded, isVipGuest and isEnglish, which are the same
     * LiveData exposed as secondNameError, firstNameError and englishOnly.
     */
    fun setFirstOptionChecked(checked: Boolean) {
        invitationRepository.isOpenEnded.value=checked
    }

    fun setSecondOptionChecked(checked: Boolean) {
        invitationRepository.isVipGuest.value=checked
    }

    fun setThirdOptionChecked(checked: Boolean) {
        invitationRepository.isEnglish.value=checked
    }


    /**
     * The preference is stored before the LiveData is updated, so observers reacting to true
     * already find the flag persisted.
     */
    fun markVipDialogSeen() {
        appStateRepository.writeFlag(
            PreferenceKey.COMPANY_SETTINGS_ALL_AS_VIPS_DIALOG_SEEN, true
        )
        vipDialogSeen.value = true
    }

    fun markDescriptionRead() {
        appStateRepository.writeFlag(PreferenceKey.INVITATION_DESCRIPTION_READ, true)
        descriptionRead.value = true
    }

    /**
     * The analytics event is logged before navigating; openGuestFlow follows the same order with
     * its own action.
     */
    fun openInviteFlow() {
        firebaseAnalytics.logActionResult(
            action = InviteAction.InviteFlow,
            context = AnalyticsCategory.Invitation,
            eventName = ContentEvents.Content
        )
        inviteNavigator.openDestination1503()
    }

    fun openGuestFlow() {
        firebaseAnalytics.logActionResult(
            action = InviteAction.GuestFlow,
            context = AnalyticsCategory.Invitation,
            eventName = ContentEvents.Content
        )
        inviteNavigator.openDestination1504()
    }

    /**
     * Requires non-null dateRange and guestList values, or the !! calls throw. Both interval ends
     * are converted to the building time zone. EN is chosen only when englishOnly is exactly true,
     * so null selects DEFAULT. Null VIP or open-ended flags become false, while roomNumber is
     * passed on even when null.
     */
    private fun createInvite() {
        val start = dateRange.value!!.start.toDateTime(getBuildingTimeZone())
        val end = dateRange.value!!.end.toDateTime(getBuildingTimeZone())
        val guest = guestList.value!!
        val languageOption =
            if (englishOnly.value == true) CreateInviteUseCase.InvitationSupportedLanguages.EN
            else CreateInviteUseCase.InvitationSupportedLanguages.DEFAULT

        val isVip = invitationRepository.isVipGuest.value ?: false
        val isOpenEnded = invitationRepository.isOpenEnded.value ?: false
        val roomNumber = invitationRepository.receptionId.value
        val data = CreateInviteUseCase.Input(
            start,
            end,
            guest,
            languageOption,
            isVip,
            isOpenEnded,
            roomNumber
        )
        // On success the navigator opens its destination. A connection failure shows the common
        // string. An error shows its exception message only when that message is non-null;
        // otherwise nothing is shown.
        createInvitationUseCase.execute(data) { result ->
            when (result) {
                is CreateInviteUseCase.Result.Success -> {
                    inviteNavigator.openDestination1500()
                }
                is CreateInviteUseCase.Result.ConnectionFailed -> {
                    MessageNotifier.showStringResource(R.string.connection_error_common)
                }
                is CreateInviteUseCase.Result.Error -> {
                    result.exception.message?.let {
                        MessageNotifier.showMessage(it)
                    }
                }
            }
        }
    }

    /**
     * Builds the same request as createInvite, with the invitation id as the first field of
     * EditInviteUseCase.Input; results are handled identically.
     */
    private fun editInvite(id: Long) {
        val start = dateRange.value!!.start.toDateTime(getBuildingTimeZone())
        val end = dateRange.value!!.end.toDateTime(getBuildingTimeZone())
        val guest = guestList.value!!
        val languageOption =
            if (englishOnly.value == true) EditInviteUseCase.InvitationSupportedLanguages.EN
            else EditInviteUseCase.InvitationSupportedLanguages.DEFAULT

        val isVip = invitationRepository.isVipGuest.value ?: false
        val isOpenEnded = invitationRepository.isOpenEnded.value ?: false
        val roomNumber = invitationRepository.receptionId.value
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
        editInvitationUseCase.execute(data) { result ->
            when (result) {
                is EditInviteUseCase.Result.Success -> {
                    inviteNavigator.openDestination1500()
                }
                is EditInviteUseCase.Result.ConnectionFailed -> {
                    MessageNotifier.showStringResource(R.string.connection_error_common)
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
            MessageNotifier.showStringResource(R.string.invite_no_guests)
        } else {

            // isBefore compares instants, so converting now and start into different zones does
            // not change the outcome. For example, at 10:00 a start of 10:10 is before 10:15 and
            // is rejected, while 10:15 passes.
            val timeNow = DateTime.now().toAppZone()
            val minimumGap = 15
            // With a null dateRange the safe-call chain yields null, which is not == true, so the
            // check passes and the request path is taken.
            if (dateRange.value?.start?.toDateTime(getBuildingTimeZone())
                    ?.isBefore(timeNow.plusMinutes(minimumGap)) == true) {
                MessageNotifier.showStringResource(R.string.invite_invalid_start_time)
            } else {
                // editInvite returns Unit, which is non-null, so the elvis branch runs only when
                // there is no edited invitation or it has no id.
                selectedInvitation.value?.id?.let {
                    editInvite(it)
                } ?: createInvite()
            }
        }
    }

    fun navigateWithSharedElements(sharedElementsList: List<View>) {
        val extras = FragmentNavigatorExtras(
            *sharedElementsList.map {
                // Views without a transition name still get an entry, using the fallback name, so
                // the shared element list keeps one pair per view.
                it to (ViewCompat.getTransitionName(it) ?: "")
            }.toTypedArray()
        )
        inviteNavigator.openNavDirection(extras)
    }

    fun removeGuest(removedGuest: Guest) {
        invitationRepository.removeGuest(removedGuest)
    }
}
