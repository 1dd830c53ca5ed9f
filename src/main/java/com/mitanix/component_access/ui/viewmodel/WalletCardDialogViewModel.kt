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
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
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


    val settings = settingsRepository.valueState


    val indicatorState = accessMessageRepository.bluetoothStateLive


    val pendingStatus = accessMessageRepository.locationStateLive


    val cardStatus = accessMessageRepository.nfcStateLive


    val signInUser = signInUserRepository.valueState


    // Derives the dialog state of this card format from the wallet cards and any running issue or revoke operation.
    val walletCardLive: LiveData<WalletCardState> by lazy {
        // Evaluated on first read only. A null wallet map or a missing entry for this card format
        // gives NoWalletCard. The first matching branch wins, so a running issue or revoke
        // overrides any card condition below.
        cardFormat.cardProvider.accessWalletManager.walletCardState.map { walletCards ->
            val cardState = walletCards?.get(cardFormat)

            when {
                cardState == null -> WalletCardState.NoWalletCard

                DralaniaAccess.isWalletCardIssuing.value is CardFormatSelection.AlternateSelection -> {
                    WalletCardState.WalletIssuing
                }

                DralaniaAccess.isWalletCardRevoking.value is CardFormatSelection.AlternateSelection && cardState.badge != null -> {
                    WalletCardState.WalletDeactivating(cardState.badge!!)
                }

                // Needs settings already loaded with access enabled, and this card's id among the
                // activated cards. Unloaded settings make the result null, which skips this branch.
                cardState.badge?.state == CardStatusType.inactive
                    && settingsRepository.valueState.value?.let { settings ->
                        settings.accessEnabled && ApiManager.getActivatedCards().contains(cardState.badge!!.id)
                    } == true -> {
                    WalletCardState.WalletActivating(cardState.badge!!)
                }

                else -> {
                    cardState
                }
            }
        }
    }

    val revokeFlag =MutableLiveData<Boolean>(false)

    /** The destinations of the user's access roles; a card outside them is not linked. */
    val destinationIds get() = accessRoleRepository.list.value?.mapNotNull { it.destinationSystem?.id }

    init {
        // Gives observeAll a flag that is true only while a revoke is running.
        observeSources(DralaniaAccess.isWalletCardRevoking.map { it is CardFormatSelection.AlternateSelection })
    }

    override val loadingState = SingleEventLiveData<Boolean>()

    val isIndicatorOff : Boolean
        get()= accessMessageRepository.bluetoothStateLive.value == AccessMessageRepository.IndicatorState.OFF

    /** Contact (the access section) is offered while the access section has a message. */
    val isContactAvailable: Boolean get() = hasMessage()



    /**
     * The callback runs exactly once. It takes the photo repository's image first, then the
     * signed-in user's image, and may receive null.
     */
    fun loadUserPhoto(userPhotoCallback: (Pair<Image? , ImagePlaceholderType>) ->Unit){
        val photo = acsUserPhotoRepository.valueLive.value
        if (photo != null) {
            userPhotoCallback(photo to ImagePlaceholderType.USER)
        } else {
            val image = signInUser.value?.image
            userPhotoCallback((image?: null) to ImagePlaceholderType.USER)
        }
    }


    fun navigateToAccess() {
        accessNavigator.showLoading()
    }

    /** Issues a wallet card of this card format again. */
    fun issueWalletCard() = DralaniaAccess.performAccessWalletAction(cardFormat.cardProvider, WalletAccessAction.IssueWalletCard(cardFormat))

    fun revokeWalletCard(){
        // Does nothing until the current state carries a badge.
        val json = walletCardLive.value?.badge


        // Uses the first card that has a device. The id is null when no card has one.
        val deviceId = json?.cards?.firstNotNullOfOrNull { it.device?.id }


        json?.let {
            DralaniaAccess.performAccessWalletAction(
                cardProvider = cardFormat.cardProvider,
                accessAction = WalletAccessAction.RevokeWalletCard(
                    badgedId = it.id,
                    deviceId = deviceId,
                    cardFormatId = cardFormat.id
                )

            )

        }
    }


    fun showWalletCard() {
        // Acts only when the current state is an active wallet card with a non-null card.
        val card = (walletCardLive.value as? WalletCardState.WalletActive)?.card
        if (card != null) {
            DralaniaAccess.performAccessWalletAction(
                cardProvider = cardFormat.cardProvider,
                accessAction = WalletAccessAction.ShowWalletCard(card)
            )
        }
    }


    /** The card's actions sheet closes: before an action of the sheet runs. */
    override fun reload() = hideLoading()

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
