/*
 * Drives a dialog for one virtual card format: it turns the card provider's shared state map into
 * a single derived card state for this format, and starts activation or revocation through
 * DralaniaAccess. The remaining state comes from repository live data: settings, the signed-in
 * user, access messages and access roles. Lifecycle callbacks attach the app-state observer in
 * onResume and detach it in onPause, so indicators refresh only while the owner is resumed.
 */
package com.mitanix.component_access.ui.viewmodel

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import app.parking.AccessRoleListViewModel
import app.parking.UserPhotoViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_access.manager.ApiManager
import app.access.command.AccessAction
import app.access.command.CardFormatSelection
import app.access.command.CardState
import app.listing.SingleEventLiveData
import app.ui.state2.Loadable
import settings.repository.SettingsRepository

class VirtualCardDialogViewModel(
    private val badgeId: String,
    val cardFormat: CardFormatNewJson,
    signInUserRepository: SignedInUserRepository,
    settingsRepository: SettingsRepository,
    override val appStateRepository: AppStateRepository,
    private val acsUserPhotoRepository: UserPhotoViewModel,
    override val accessMessageRepository: AccessMessageRepository,
    private val accessRoleRepository: AccessRoleListViewModel
) : ViewModel(), ProgressViewModel, Loadable, AccessViewModel {
    /**
     * Exposed as progress; this class only initialises it to false.
     */
    private val busy: MutableLiveData<Boolean> = MutableLiveData(false)
    private val dialogEvents = SingleEventLiveData<Boolean>()

    val settingsLiveData = settingsRepository.valueState

    /**
     * Built on first read of cardStateLiveData, so the mapping is not created until the dialog
     * asks for it.
     */
    private val cardStateLazy = lazy {
        val cardState = cardFormat.cardProvider.accessManager.cardState
        cardState.map { allStates ->
            val currentState = allStates?.get(cardFormat) ?: return@map CardState.Unknown

            // A generated card whose API state is inactive counts as Provisioned only if access is
            // enabled in settings and its id is in ApiManager's activated cards; otherwise the
            // checks below still run.
            if (currentState is CardState.Generated &&
                (currentState.apiCard?.state == CardStatusType.inactive)
            ) {
                val isWaitingProvision =
                    settingsRepository.valueState.value?.accessEnabled == true &&
                            currentState.apiCard?.id in ApiManager.getActivatedCards()

                if (isWaitingProvision)
                    return@map CardState.Provisioned(currentState.sdkCard, currentState.apiCard)
            }

            // The cards list must be non-null because all() on an empty list is true, so an empty
            // list yields Pending.
            if (currentState is CardState.Generated &&
                currentState.apiCard?.cards != null &&
                currentState.apiCard?.cards?.all { it.state == CardStatusType.inactive } == true
            )
                return@map CardState.Pending(currentState.sdkCard, currentState.apiCard)
            else if (
                currentState is CardState.Generated &&
                currentState.apiCard?.cards?.any { it.state == CardStatusType.inactive } == true
            )
                return@map CardState.Generating(currentState.sdkCard, currentState.apiCard)
            else if (currentState is CardState.Generated && currentState.apiCard?.cards != null) {
                // If the access role list has no value yet, dests is null and the card keeps its
                // Generated state.
                val dests = accessRoleRepository.list.value?.mapNotNull { it.destinationSystem?.id }
                // A card whose destination is not among the access role destinations
                if (dests != null && currentState.apiCard?.cards?.any { it.destinationId !in dests } == true)
                    return@map CardState.Issued(currentState.sdkCard, currentState.apiCard)
            }
            // Any state other than Generated, and any Generated card not matched above, passes
            // through unchanged.
            return@map currentState
        }
    }

    val cardStateLiveData get() = cardStateLazy.value

    /**
     * Read once at construction, so later changes to the role list are not reflected here.
     */
    val destinationIds =
        accessRoleRepository.list.value?.mapNotNull { it.destinationSystem?.id }

    val signInUserLiveData = signInUserRepository.valueState

    val revokeInProgress = MutableLiveData(false)

    fun performAccess() = DralaniaAccess.performAccessAction(
        cardFormat.cardProvider,
        AccessAction.ActivateCard(badgeId)
    )

    val messagesLiveData = accessMessageRepository.blePermissionStateLive
    val accessStateLiveData = accessMessageRepository.bluetoothStateLive
    val revokeLiveData = accessMessageRepository.nfcStateLive

    override val progress get() = busy
    override val loadingState get() = dialogEvents

    /** The card's actions sheet closes: before an action of the sheet runs. */
    override fun reload() = hideLoading()

    fun isAccessEnabled() = accessMessageRepository.isBleAllowed

    /**
     * The first callback returns Unit, which is non-null, so the signed-in user's image is used
     * only when the photo repository has no value.
     */
    fun loadUserPhoto(userPhotoCallback: (Pair<Image?, ImagePlaceholderType>) -> Unit) =
        acsUserPhotoRepository.valueLive.value?.let {
            userPhotoCallback(it to ImagePlaceholderType.USER)
        } ?: userPhotoCallback(signInUserLiveData.value?.image to ImagePlaceholderType.USER)

    fun revokeCard() {
        // Nothing happens while the derived state is unset or has no API card.
        cardStateLiveData.value?.apiCard?.let {
            DralaniaAccess.performAccessAction(cardFormat.cardProvider, AccessAction.RevokeCard(it))
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super<ProgressViewModel>.onPause(owner)
        super<Loadable>.onPause(owner)
        // Detaches the observer that onResume added, so refreshIndicators stops running while
        // paused.
        appStateRepository.stateHolder.removeObservers(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
        // Every app-state emission refreshes the access message indicators.
        appStateRepository.stateHolder.observe(owner) {
            accessMessageRepository.refreshIndicators()
        }
    }

    init {
        observeSources(
            DralaniaAccess.isCardRevoking.map {
                it is CardFormatSelection.AlternateSelection && it.cardFormatId == cardFormat.id
            }
        )
    }
}
