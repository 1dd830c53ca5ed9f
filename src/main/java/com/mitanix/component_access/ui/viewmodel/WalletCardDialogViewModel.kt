package com.mitanix.component_access.ui.viewmodel

import app.account.AppStateRepository
import app.account.SignedInUserRepository
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_access.manager.ApiManager
import app.listing.SingleEventLiveData
import app.ui.state2.Loadable
import license.access.LicenseAccessView
import app.parking.AccessRoleListViewModel
import app.parking.UserPhotoViewModel
import resources.PreferenceKey
import settings.repository.SettingsRepository
import app.access.command.CardFormatSelection
import app.access.command.WalletAccessAction
import app.access.command.WalletCardState

class WalletCardDialogViewModel(
    private val badgeId: String,
    private val cardFormat: CardFormatNewJson,
    signInUserRepository: SignedInUserRepository,
    settingsRepository: SettingsRepository,
    override val appStateRepository: AppStateRepository,
    private val acsUserPhotoRepository: UserPhotoViewModel,
    override val accessMessageRepository: AccessMessageRepository,
    private val accessRoleRepository: AccessRoleListViewModel,
    private val accessNavigator: LicenseAccessView
) : ViewModel(), ProgressViewModel, Loadable, AccessViewModel {

    override val progress = MutableLiveData<Boolean>(false)
    private val messageQueue = SingleEventLiveData<Pair<String,String>>()


    val settings = settingsRepository.settings


    val indicatorState = accessMessageRepository.isBluetoothPermissionRequired2


    val pendingStatus = accessMessageRepository.isBluetoothFederationPending2


    val cardStatus = accessMessageRepository.hasCardFormatBadgeId2


    val signInUser = signInUserRepository.user


    // Derives the dialog state of this card format from the wallet cards and any running issue or revoke operation.
    val walletCardLive: LiveData<WalletCardState> by lazy {
        // Evaluated on first read only. A null wallet map or a missing entry for this card format
        // gives NoCard. The first matching branch wins, so a running issue or revoke overrides any
        // card condition below.
        cardFormat.cardProvider.accessWalletManager.getWalletCardState().map { walletCards ->
            val cardState = walletCards?.get(cardFormat)

            when {
                cardState == null -> WalletCardState.NoCard

                DralaniaAccess.isWalletCardIssuing().value is CardFormatSelection.AlternateSelection -> {
                    WalletCardState.Issuing
                }

                DralaniaAccess.isWalletCardRevoking().value is CardFormatSelection.AlternateSelection -> {
                    WalletCardState.Revoking
                }

                // Needs settings already loaded and enabled, and this card's id among the
                // activated cards. Unloaded settings make the result null, which skips this
                // branch.
                cardState is WalletCardState.Card && cardState.json.state == CardStatusType.inactive
                    && settingsRepository.settings.value?.let { settings ->
                        settings.isEnabled() && ApiManager.getActivatedCards().contains(cardState.json.id)
                    } == true -> {
                    WalletCardState.Activatable(cardState.json)
                }

                // Must stay before PartiallyInactive, because an all-inactive list also matches
                // any(). An empty cards list counts as AllInactive, since all() on it is true.
                // Null cards skip both branches.
                cardState is WalletCardState.Card && cardState.json.cards?.all { it.state == CardStatusType.inactive} == true -> {
                    WalletCardState.AllInactive(cardState.json)
                }

                cardState is WalletCardState.Card && cardState.json.cards?.any { it.state == CardStatusType.inactive} == true -> {
                    WalletCardState.PartiallyInactive(cardState.json)
                }

                cardState is WalletCardState.Card
                    && cardState.json.cards?.all { it ->
                        val allAlloweds = accessRoleRepository.list.value?.mapNotNull { it.destinationSystem?.id } ?: return@all true
                        it.destinationId in allAlloweds } == false -> {
                    WalletCardState.DestinationNotAllowed(cardState.json)
                }

                else -> {
                    cardState
                }
            }
        }
    }

    val revokeFlag =MutableLiveData<Boolean>(false)

    init {
        // Gives observeAll a flag that is true only while a revoke is running.
        observeAll(DralaniaAccess.isWalletCardRevoking().map { it is CardFormatSelection.AlternateSelection })
    }

    override val loadingState: SingleEventLiveData<Pair<String, String>>
        get() = messageQueue

    val isIndicatorOff : Boolean
        get()= accessMessageRepository.indicatorState2River() == AccessMessageRepository.IndicatorState.OFF



    /**
     * The callback runs exactly once. It takes the photo repository's image first, then the
     * signed-in user's image, and may receive null.
     */
    fun loadUserPhoto(userPhotoCallback: (Pair<Image? , PreferenceKey>) ->Unit){
        val photo = acsUserPhotoRepository.userPhoto.value
        if (photo != null) {
            userPhotoCallback(photo to PreferenceKey.N)
        } else {
            val image = signInUser.value?.image
            userPhotoCallback((image?: null) to PreferenceKey.N)
        }
    }


    fun navigateToAccess() {
        accessNavigator.showLoading()
    }

    override fun onDialogShown(){
        super.onDialogShown()
    }

    fun issueWalletCard(){
        // Does nothing until the current state carries card json.
        val json = walletCardLive.value?.json


        // Uses the first card that has a device. The id is null when no card has one.
        val deviceId = json?.cards?.firstNotNullOfOrNull { it.device?.id }


        json?.let {
            DralaniaAccess.performAccessWalletAction(
                cardProvider = cardFormat.cardProvider,
                action = WalletAccessAction.RevokeWalletCard(
                    cardholderId = it.id,
                    deviceId = deviceId,
                    cardFormatId = cardFormat.id
                )

            )

        }
    }


    override fun observeAll(vararg progressables : LiveData<*>) {
        super.observeAll(*progressables)
    }

    fun showWalletCard() {
        // Acts only when the current state is Card with a non-null card.
        val card = (walletCardLive.value as? WalletCardState.Card)?.card
        if (card != null) {
            DralaniaAccess.performAccessWalletAction(
                cardProvider = cardFormat.cardProvider,
                action = WalletAccessAction.ShowWalletCard(card)
            )
        }
    }


    override fun reload() {
        super.reload()
    }

    override fun setPermission(permissionName: String, enabled: Boolean) {
        super.setPermission(permissionName, enabled)
    }

    /**
     * Both supertypes define onResume, so each is called explicitly: progress first, then loading.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
    }

    override fun hasMessage(): Boolean {
        return super.hasMessage()
    }


}
