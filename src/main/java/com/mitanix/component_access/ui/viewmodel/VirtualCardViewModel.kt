/*
 * Exposes, for one card format, the state a virtual access card screen shows and the actions it
 * can take on that card. Most values are LiveData taken from repositories and the DralaniaAccess
 * singleton. cardState maps the per-format entry of the card provider's access manager into a
 * single CardState, where device, permission, role and revocation checks take priority over the
 * card's own status. Actions such as check, activate, issue and revoke are sent through
 * DralaniaAccess.performAccessAction with this format's card provider. The revoking observer is
 * registered in init and removed in onCleared, and both steps use the same initialization check.
 */
package com.mitanix.component_access.ui.viewmodel

import app.account.SignedInUserRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.VirtualCardRequestStatus
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.data.repository.AccessSectionRepository
import com.mitanix.component_access.domain.entity.AccessCardType
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_access.domain.entity.CardSubtype
import com.mitanix.library_access.domain.entity.CardType
import com.mitanix.library_access.manager.ApiManager
import app.access.command.AccessAction
import app.access.command.CardFormatSelection
import app.access.command.CardState
import app.util2.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import license.access.LicenseAccessView
import app.storage.MessageNotifier
import app.parking.AccessRoleListViewModel
import app.parking.AvailableCardsViewModel
import app.parking.CardProviderViewModel
import app.parking.SiteSettingsRepository
import app.parking.UserPhotoViewModel
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.component_access.R
import settings.repository.SettingsRepository
import access.checkin.AccessRequirementsUseCase
import access.checkin.FetchUser

/**
 * settingsRepository, blackListedDeviceRepository and siteSettingsRepository are plain parameters,
 * not properties; they are read only by initializers, init and the cardState lambda, which
 * captures settingsRepository.
 */
class VirtualCardViewModel(
    val cardFormat: CardFormatNewJson,
    settingsRepository: SettingsRepository,
    blackListedDeviceRepository: CardProviderViewModel,
    private val signInUserRepository: SignedInUserRepository,
    private val acsUserPhotoRepository: UserPhotoViewModel,
    private val availableCardsRepository: AvailableCardsViewModel,
    private val accessMessageRepository: AccessMessageRepository,
    private val accessPermissionRequestUseCase: FetchUser,
    private val accessRoleRepository: AccessRoleListViewModel,
    private val accessNavigator: LicenseAccessView,
    siteSettingsRepository: SiteSettingsRepository,
    private val singleBadgeMessageRepository: AccessSectionRepository,
    private val checkAccessPinCameraUseCase: AccessRequirementsUseCase,
) : ViewModel(), ProgressViewModel {
    
    override val progress = MutableLiveData(false)

    private val accessRoles = accessRoleRepository.getRolesLiveData()

    private val openingEvent = DralaniaAccess.openingEvent
    private val settings = settingsRepository.valueState

    val signedInUser = signInUserRepository.valueState

    val availableCards = availableCardsRepository.valueState

    /**
     * Keeps only virtual cards of the default subtype; a null list from the API stays null instead
     * of becoming empty.
     */
    val cardList = DralaniaAccess.cardListFromApi.map { cards ->
        cards?.filter { it.type == CardType.virtual && it.subtype == CardSubtype.default }
    }

    private val blackListedDevices = blackListedDeviceRepository.valueLive

    val nfcState = accessMessageRepository.bluetoothStateLive
    private val bleState = accessMessageRepository.nfcStateLive
    private val messagesEnabled = accessMessageRepository.isNfcAvailable
    val messageList = accessMessageRepository.list
    val singleBadgeMessage = singleBadgeMessageRepository.getMessageLiveData()

    /**
     * Computed once at construction: it prefers the photo repository's current value and otherwise
     * falls back to the signed-in user's image, which may be null. Both cases use the USER
     * placeholder. This class never updates it afterwards.
     */
    val userPhotoLiveData = MutableLiveData(
        acsUserPhotoRepository.valueLive.value?.let { it to ImagePlaceholderType.USER }
            ?: (signedInUser.value?.image to ImagePlaceholderType.USER)
    )

    /**
     * The emitted value is ignored. Assigning the map to itself forces cardState, which maps that
     * source, to run its when-block again.
     */
    private val revokingObserver = Observer<Any?> {
        cardFormat.cardProvider.accessManager.cardState.value = cardFormat.cardProvider.accessManager.cardState.value
    }

    init {
        observeSources(accessPermissionRequestUseCase.loading, blackListedDeviceRepository.loading, siteSettingsRepository.loading)
        // observeForever is not tied to a lifecycle, so the observer stays registered until
        // onCleared removes it under this same check.
        if (DralaniaAccess.isAccessConfigInitialized()) {
            // Re-emit the current card states so that a change of the revoking card is mapped again.
            DralaniaAccess.isCardRevoking.observeForever(revokingObserver)
        }
    }

    /**
     * Built on first access. The first matching branch wins, so a blacklisted device hides any
     * card status. Only emissions of the provider's cardState trigger a new mapping, so
     * blackListedDevices, accessRoles and the permission flag are read as they stand at that
     * moment.
     */
    val cardState: LiveData<CardState> by lazy {
        cardFormat.cardProvider.accessManager.cardState.map { stateMap ->
            val state = stateMap?.get(cardFormat)
            when {
                state == null -> CardState.Unknown
                blackListedDevices.value == true -> CardState.BlackListedDevice
                // hasPermissions is false when there is no signed-in user or the permissions are
                // null.
                !hasPermissions -> CardState.AccessCardPermissionNotGranted
                // Only an explicit false blocks here; a null roles value passes to the next
                // branch.
                accessRoles.value == false -> CardState.AppAccessNotGranted
                // Matches only when the revoking selection is an AlternateSelection whose id
                // equals this format's id.
                DralaniaAccess.isAccessConfigInitialized() && DralaniaAccess.isCardRevoking.value.let {
                    it is CardFormatSelection.AlternateSelection && it.cardFormatId == cardFormat.id
                } -> CardState.CardRevoking
                // Needs NFC support to be known false (null does not count) and BLE not to be
                // allowed.
                accessMessageRepository.nfcSupportedLive.value == false && !accessMessageRepository.isBleAllowed -> CardState.NotSupportedDevice
                // This branch also sets isCardActivating as a side effect. That happens every time
                // a mapping reaches it while cardState is observed.
                state is CardState.Activated || state.apiCard?.cards?.any { it.state == CardStatusType.activating } == true -> {
                    DralaniaAccess.isCardActivating.value = CardFormatSelection.AlternateSelection(cardFormat.cardProvider, cardFormat.id)
                    CardState.Activated(state.sdkCard, state.apiCard)
                }
                // Applies only when the loaded settings have the access module on and this badge
                // id is already in the activated set. Without both, a not-activated state falls
                // through to the branches below.
                state is CardState.NotActivated && settingsRepository.valueState.value?.accessEnabled == true && ApiManager.getActivatedCards().contains(state.apiCard.id) -> CardState.Provisioned(state.sdkCard, state.apiCard)
                state.apiCard?.state == CardStatusType.deactivating -> CardState.Activating(state.sdkCard, state.apiCard)
                // all() is true on an empty list, so an API card with an empty cards list maps to
                // Pending. If only some cards are inactive, the next branch gives Generating.
                state.apiCard?.cards?.all { it.state == CardStatusType.inactive } == true -> CardState.Pending(state.sdkCard, state.apiCard)
                state.apiCard?.cards?.any { it.state == CardStatusType.inactive } == true -> CardState.Generating(state.sdkCard, state.apiCard)
                // A card whose destination is not among the known access roles
                state.apiCard?.cards?.any { card ->
                    accessRoleRepository.list.value?.let { roles ->
                        !roles.mapNotNull { it.destinationSystem?.id }.contains(card.destinationId)
                    } == true
                } == true -> CardState.Issued(state.sdkCard, state.apiCard)
                else -> state
            }
        }.distinctUntilChanged()
    }

    /**
     * Read again on each access, so it follows the current signed-in user value.
     */
    private val hasPermissions: Boolean
        get() = signInUserRepository.valueState.value?.permissions?.virtualCardAccess == true

    private fun performStartupAction() {
        // Does nothing until settings have loaded. It needs the access module on and the access feature
        // enabled.
        settings.value?.let { if (it.accessEnabled && BuildingConfig.accessFeatureAvailable) DralaniaAccess.performAccessAction(cardFormat.cardProvider, AccessAction.CheckCard) }
    }

    /**
     * Does nothing when the card or its id is null.
     */
    fun onBadgeSelected(card: BadgeDataJson?) {
        card?.id?.also {
            DralaniaAccess.performAccessAction(cardFormat.cardProvider, AccessAction.ActivateCard(it))
        }
    }

    fun requestVirtualCard() {
        // The requirement check runs on the IO dispatcher. Camera and PIN requirements lead to
        // navigation; NotRequired issues the card through DralaniaAccess and then calls the
        // navigator.
        viewModelScope.launch(Dispatchers.IO) {
            checkAccessPinCameraUseCase.execute(AccessRequirementsUseCase.Input(cardFormat)) {
                when (it) {
                    is AccessRequirementsUseCase.AccessRequirement.CameraRequired -> {
                        accessNavigator.onCardFormatSelected(cardFormat)
                    }

                    is AccessRequirementsUseCase.AccessRequirement.PinRequired -> {
                        accessNavigator.showCardFormat(cardFormat)
                    }

                    is AccessRequirementsUseCase.AccessRequirement.NotRequired -> {
                        DralaniaAccess.performAccessAction(cardFormat.cardProvider, AccessAction.IssueCard(cardFormat))
                        accessNavigator.showCardFormatError(cardFormat)
                    }
                }
            }
        }
    }

    /**
     * Returns the object read from isNfcAvailable at construction.
     */
    fun isMessagesEnabled() = messagesEnabled

    override fun onCleared() {
        if (DralaniaAccess.isAccessConfigInitialized()) {
            DralaniaAccess.isCardRevoking.removeObserver(revokingObserver)
        }
        super.onCleared()
    }

    /**
     * Reloads available cards and roles, then runs the startup check, which is skipped while
     * settings are still unloaded.
     */
    fun refresh() {
        availableCardsRepository.refresh()
        accessRoleRepository.refresh()
        performStartupAction()
    }

    fun selectCardType(cardType: AccessCardType) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only the KClass of the runtime type is passed, so no data held by the instance
            // reaches the repository.
            singleBadgeMessageRepository.selectCardType(cardType::class)
        }
    }

    fun onCardAction(card: BadgeDataJson?) {
        card?.also {
            // A null card is ignored; otherwise a revoke action is sent for it.
            DralaniaAccess.performAccessAction(cardFormat.cardProvider, AccessAction.RevokeCard((card)))
        }
    }

    fun requestAccess() {
        // Without a user name no request is made.
        signInUserRepository.getUserName()?.let {
            accessPermissionRequestUseCase.execute(FetchUser.Input(it)) { result ->
                when (result) {
                    is FetchUser.Result.Success -> {
                        CoroutineLauncher.launch {
                            // The status becomes SEND on a copy of the current user. When no user
                            // value is held, the copy yields null and null is assigned.
                            signedInUser.value = signedInUser.value?.copy(virtualCardRequestStatus = VirtualCardRequestStatus.SEND)
                        }
                    }

                    is FetchUser.Result.ConnectionFailed -> {
                        MessageNotifier.showStringResource(R.string.connection_error_common)
                    }

                    is FetchUser.Result.Error -> {
                        // An API error is shown only when it carries a user message.
                        result.apiError.user_message?.let {
                            MessageNotifier.showMessage(it)
                        }
                    }
                }
            }
        }
    }
}
