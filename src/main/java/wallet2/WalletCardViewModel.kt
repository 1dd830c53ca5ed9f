/*
 * Derives one display state for a single card format's wallet card and exposes the streams and
 * actions a wallet card screen needs. The state lives in a MediatorLiveData that is fully
 * recomputed whenever the wallet manager's state map, the selected card type or the role data
 * changes. Recomputation also reads the signed-in user, settings, pending issue or revoke
 * selections and activated card ids, but changes to those alone do not trigger it. Other LiveData
 * map repository lists to the matching wallet cards, a wallet image URL and NFC availability. The
 * action methods forward to the access library or repositories.
 */
package wallet2

import android.nfc.NfcAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.entity.VirtualCardRequestStatus
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.domain.entity.AccessCardType
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_access.domain.entity.CardSubtype
import com.mitanix.library_access.domain.entity.CardType
import com.mitanix.library_access.manager.ApiManager
import resources.beta.BetaIdsJ
import app.account.SignedInUserRepository
import app.storage.MessageNotifier
import app.parking.AccessRoleListViewModel
import app.parking.AvailableCardsViewModel
import app.parking.CardFormatRepository
import settings.repository.SettingsRepository
import app.access.command.CardFormatSelection
import app.access.command.WalletAccessAction
import app.access.command.WalletCardState
import access.checkin.FetchUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.BaseApplication
import app.util2.CoroutineLauncher
import com.mitanix.component_access.data.repository.AccessSectionRepository

class WalletCardViewModel(
    private val cardFormat: CardFormatNewJson,
    private val signInUserRepository: SignedInUserRepository,
    private val accessRoleRepository: AccessRoleListViewModel,
    settingsRepository: SettingsRepository,
    cardFormatRepository: CardFormatRepository,
    val accessMessageRepository: AccessMessageRepository,
    private val availableCardsRepository: AvailableCardsViewModel,
    private val singleBadgeMessageRepository: AccessSectionRepository,
    private val accessPermissionRequestUseCase: FetchUser,
) : ViewModel() {

    /**
     * Assigned once in init; every source emission replaces its value with the result of
     * refreshWalletState.
     */
    val cardStateMediator: LiveData<WalletCardState>
    /**
     * Holds the selected card type as a class, which is why updateCardType stores cardType::class
     * and refreshWalletState compares against AccessCardType.Wallet::class.
     */
    private val cardType = singleBadgeMessageRepository.messageLiveData
    private val hasPermission = accessRoleRepository.rolesLiveData
    private val settingsState = settingsRepository.settings

    val user: MutableLiveData<User?> = signInUserRepository.user
    /**
     * Keeps only virtual cards of the google_wallet subtype; a null list stays null rather than
     * becoming empty.
     */
    val cardListFromApi = DralaniaAccess.cardListFromApi.map { it?.filter { x -> x.type == CardType.virtual && x.subtype == CardSubtype.google_wallet }  }

    /**
     * Uses only the first card format; for a format with id "abc" the URL is built from the path
     * "wallet/abc/walletcard-app.png", and no format yields null.
     */
    val walletCardFormat: LiveData<String?> = cardFormatRepository
        .list
        .map { CardFormatRepository.cardFormats(it!!).firstOrNull() }
        .map { walletFormat -> walletFormat?.let { BuildingConfig.getAssetUrl("wallet/${it.id}/walletcard-app.png") } }

    /**
     * The list value is ignored and serves only as a trigger; the result is false when the device
     * has no NFC adapter.
     */
    val nfcEnabled: LiveData<Boolean> = accessMessageRepository
        .list
        .map {
            val nfcAdapter = NfcAdapter.getDefaultAdapter(BaseApplication.context)
            nfcAdapter != null && nfcAdapter.isEnabled
        }

    init {
        // All three sources run the same recomputation and ignore the emitted value, reading
        // current values instead, so the order of emissions does not matter.
        cardStateMediator = MediatorLiveData<WalletCardState>().apply {
            addSource(cardFormat.cardProvider.accessWalletManager.walletCardState) { newState ->
                refreshWalletState(this, settingsRepository)
            }
            addSource(cardType) { newState ->
                refreshWalletState(this, settingsRepository)
            }
            addSource(hasPermission) { newState ->
                refreshWalletState(this, settingsRepository)
            }
        }
        // Requested here so walletCardFormat can emit without the screen asking for it.
        cardFormatRepository.fetch()
    }

    /**
     * A null user, null permissions or a null flag all count as no permission.
     */
    private fun hasUserPermissions(): Boolean =
        signInUserRepository.user.value?.permissions?.virtualCardAccess == true

    // Picks the state shown for this card format from the wallet state, the selected card type,
    // the user's permissions, pending wallet operations and the card data.
    private fun refreshWalletState(
        mediatorLiveData: MediatorLiveData<WalletCardState>,
        settingsRepository: SettingsRepository,
    ) {
        // The manager's state is a map keyed by card format; only this ViewModel's format is
        // looked up.
        var cardState: WalletCardState? =
            cardFormat.cardProvider.accessWalletManager.walletCardState.value?.get(cardFormat)

        val selectedCardType = cardType.value

        // The first matching branch wins, so order decides priority: for example, a non-Ready
        // state with the Wallet type selected becomes WalletCard even if the user lacks
        // permission.
        if (cardState == null) {
            cardState = WalletCardState.NoCard
        } else if (cardState !is WalletCardState.Ready && selectedCardType == AccessCardType.Wallet::class) {
            cardState = WalletCardState.WalletCard(cardState.cardData())
        } else if (cardState !is WalletCardState.Ready && selectedCardType != null) {
            cardState = WalletCardState.OtherCard(cardState.cardData())
        } else if (!hasUserPermissions()) {
            cardState = WalletCardState.NoPermission
        } else if (hasPermission.value == false) {
            cardState = WalletCardState.NoAccess
        } else if (DralaniaAccess.isWalletCardIssuing().value is CardFormatSelection.AlternateSelection) {
            cardState = WalletCardState.Issuing
        } else if (DralaniaAccess.isWalletCardRevoking().value is CardFormatSelection.AlternateSelection) {
            cardState = WalletCardState.Revoking
        } else if (
            cardState is WalletCardState.Badge
            && cardState.cardData().state in listOf(
                CardStatusType.inactive,
                CardStatusType.deactivating
            )
            && settingsRepository.settings.value?.virtualCardsEnabled == true
            && ApiManager.activatedCards.contains(cardState.cardData().id)
        ) {
            cardState = WalletCardState.Activated(cardState.cardData())
        } else if (
            cardState is WalletCardState.Badge
            && (cardState.cardData().cards?.isEmpty() == true
                    || cardState.cardData().cards?.all { it.state == CardStatusType.inactive } == true)
        ) {
            cardState = WalletCardState.CardsInactive(cardState.cardData())
        } else if (
            cardState is WalletCardState.Badge
            && cardState.cardData().cards?.isEmpty() == false
            && cardState.cardData().cards?.any { it.state == CardStatusType.inactive } == true
        ) {
            cardState = WalletCardState.CardsPending(cardState.cardData())
        } else if (cardState is WalletCardState.Badge && cardState.cardData().cards?.isEmpty() == false) {
            // Reached only when no card is inactive; the first card whose destinationId is missing
            // from the role destination ids gives MissingRole.
            val badgeData = cardState.cardData()
            for (cardData in badgeData.cards.orEmpty()) {
                val allAccessRoles =
                    accessRoleRepository.list.value?.mapNotNull { it.destinationSystem?.id }
                // If the role list is null, contains yields null rather than false, so no
                // MissingRole is set.
                if (allAccessRoles?.contains(cardData.destinationId) == false) {
                    cardState = WalletCardState.MissingRole(badgeData)
                    break
                }
            }
        }

        // When no branch matched, the manager's own state is published unchanged, for example
        // Ready or a Badge whose cards all have roles.
        mediatorLiveData.value = cardState
    }

    fun getCardFormatValue(): CardFormatNewJson = cardFormat

    /**
     * Asks the access library to activate the wallet card for the given badge id through this
     * format's card provider.
     */
    fun performBadgeAction(badgedId: String) {
       DralaniaAccess.performAccessWalletAction(
            cardProvider = cardFormat.cardProvider,
            accessAction = WalletAccessAction.ActivateWalletCard(badgedId)
        )
    }

    fun performDefaultWalletAction() {
        DralaniaAccess.performAccessWalletAction(
            cardProvider = cardFormat.cardProvider,
            accessAction = WalletAccessAction.CheckWalletCard
        )
    }

    /**
     * Reloads available cards and access roles, then asks the wallet to check the card.
     */
    fun refresh() {
        availableCardsRepository.fetchAvailableCards()
        accessRoleRepository.fetchAccessRoles()
        performDefaultWalletAction()
    }

    fun updateCardType(cardType: AccessCardType) {
        // The selection runs on the IO dispatcher; the resulting emission of cardType triggers
        // recomputation.
        viewModelScope.launch(Dispatchers.IO) {
            singleBadgeMessageRepository.selectCardType(cardType::class)
        }
    }

    fun requestAccessPermission() {
        // Without a user name no request is made and nothing is shown.
        val userName = signInUserRepository.userName ?: return
        accessPermissionRequestUseCase
            .execute(FetchUser.Input(userName)) {
                when (it) {
                    is FetchUser.Result.Success -> {
                        CoroutineLauncher.launch {
                            // Marks the request as sent on a copy of the current user; a null user
                            // stays null.
                            user.value = user.value?.copy(virtualCardRequestStatus = VirtualCardRequestStatus.SEND)
                        }
                    }
                    is FetchUser.Result.ConnectionFailed -> {
                        MessageNotifier.instance.showStringResource(BetaIdsJ.connection_failed)
                    }
                    is FetchUser.Result.Error -> {
                        // An error without a user message is not shown.
                        it.apiError.user_message?.let { message ->
                            MessageNotifier.instance.showMessage(message)
                        }
                    }
                }
            }
    }

}
