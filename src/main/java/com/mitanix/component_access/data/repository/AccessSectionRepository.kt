/*
 * Builds the card-type section of an access screen from the card list held by DralaniaAccess, and
 * lets the user switch the active card between wallet, virtual and plastic. The card list and the
 * site settings are observed forever, and each change calls refresh(). fetchList then returns the
 * section only when the single-badge indicator state is OFF. Picking a type goes through
 * selectCardType, which loads the badge list and then either reports the already-active type
 * through selectedBadge or hands over to applyCardType, which saves the choice through
 * CardStateController and asks each provider to re-check its cards. messageEvent holds the type
 * being switched to and goes back to null when that flow ends.
 */
package com.mitanix.component_access.data.repository

import android.view.Gravity
import androidx.lifecycle.MutableLiveData
import app.access.command.WalletAccessAction
import app.account.SignedInUserRepository
import app.listing.ListViewModel
import app.listing.SingleEventLiveData
import app.parking.SiteSettingsRepository
import app.storage.MessageNotifier
import access.checkin.CardStateController
import com.mitanix.component_access.domain.entity.AccessAction
import com.mitanix.component_access.domain.entity.AccessCardType
import com.mitanix.component_access.domain.entity.AccessItem
import com.mitanix.component_access.domain.entity.AccessMessageType
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_access.domain.entity.CardSubtype
import com.mitanix.library_access.domain.entity.CardType
import com.mitanix.library_access.manager.ApiManager
import com.mitanix.library_access.manager.BadgeListCallback
import com.mitanix.component_access.R
import settings.repository.SettingsRepository
import kotlin.reflect.KClass

class AccessSectionRepository(
    private val settingsRepository: SettingsRepository,
    private val updateCardStateUseCase: CardStateController,
    private val signInUserRepository: SignedInUserRepository,
    siteSettingsRepository: SiteSettingsRepository
)  : ListViewModel<AccessItem>() {

    /**
     * The provider collection is read from SignedInUserRepository once, on first use, and that
     * same reference is reused afterwards.
     */
    private val cardProvidersLazy =
        lazy { SignedInUserRepository.allCardProviders }
    /**
     * Posted by refreshSelectedCardType and by applyCardType; selectedBadge below is posted only
     * when the requested type already equals the one resolveCardType returns.
     */
    private val selectedCardType = SingleEventLiveData<KClass<out AccessCardType>>()
    private val selectedBadge = SingleEventLiveData<KClass<out AccessCardType>>()
    /**
     * Holds the type a switch is pending for. It starts as null, and every path out of
     * selectCardType posts null again.
     */
    private val messageEvent = MutableLiveData<KClass<out AccessCardType>?>(null)
    /**
     * observeForever has no lifecycle owner, so these observers stay registered for as long as the
     * observed LiveData objects live.
     */
    init {
        DralaniaAccess.cardListFromApi.observeForever {
            refresh()
        }
        siteSettingsRepository.valueLive.observeForever {
            refresh()
        }
    }
    private fun getCardProviders() = cardProvidersLazy.value

    private fun buildWalletSection(): AccessItem {
        val items = mutableListOf<AccessAction>()
        val cards = DralaniaAccess.cardListFromApi.value

        // Only the first card matching each type and subtype pair is used; any further matches are
        // ignored.
        val walletCard = cards?.firstOrNull {
            it.type == CardType.virtual && it.subtype == CardSubtype.google_wallet
        }
        // The action is added only when such a card exists. It is enabled in the active or
        // activating state, and tapping it does nothing unless the card has a virtualCardProvider.
        walletCard?.let { card ->
            items.add(
                AccessAction(
                    label = R.string.access_wallet_card,
                    R.drawable.ic_wallet_card,
                    gravity = Gravity.START,
                    isEnabled = listOf(
                        CardStatusType.active,
                        CardStatusType.activating
                    ).contains(card.state),
                    action = {
                        card.virtualCardProvider?.let {
                            selectCardType(AccessCardType.Wallet::class)
                        }
                    }
                )
            )
        }

        val virtualCard = cards?.firstOrNull {
            it.type == CardType.virtual && it.subtype == CardSubtype.default
        }
        virtualCard?.let { card ->
            items.add(
                AccessAction(
                    label = R.string.access_virtual_card,
                    R.drawable.ic_virtual_card,
                    gravity = Gravity.START,
                    isEnabled = listOf(
                        CardStatusType.active,
                        CardStatusType.activating
                    ).contains(card.state),
                    action = {
                        card.virtualCardProvider?.let {
                            selectCardType(AccessCardType.Virtual::class)
                        }
                    }
                )
            )
        }

        // The plastic action is always listed, but it is enabled only when the card list has
        // loaded, no card is active and neither action above is enabled. Example: a virtual card
        // in the activating state is not active, yet its enabled action turns plastic off; a null
        // list also turns it off.
        val addEnabled = cards != null &&
                cards.none { it.state == CardStatusType.active }
                && items.none { it.isEnabled }

        items.add(
            AccessAction(
                label = R.string.access_plastic_card,
                R.drawable.ic_plastic_card,
                gravity = Gravity.START,
                isEnabled = addEnabled,
                action = { selectCardType(AccessCardType.Plastic::class) }
            )
        )

        return AccessItem(
            AccessMessageType.Section.CARD_TYPE,
            R.string.access_card_type_title,
            null,
            actions = items
        )
    }

    /**
     * Picks the type in priority order wallet, virtual, plastic, where the first two win only in
     * the active or activating state. A missing card yields a null state, which the list does not
     * contain, so the check falls through. Example: no wallet card and an active virtual card
     * gives Virtual; with neither card the result is Plastic.
     */
    private fun resolveCardType(): KClass<out AccessCardType>  {
        val walletCard = DralaniaAccess.cardListFromApi.value?.firstOrNull {
            it.type == CardType.virtual && it.subtype == CardSubtype.google_wallet
        }
        if (listOf(
                CardStatusType.active,
                CardStatusType.activating
            ).contains(walletCard?.state)){
            return AccessCardType.Wallet::class
        }
        val virtualCard = DralaniaAccess.cardListFromApi.value?.firstOrNull {
            it.type == CardType.virtual && it.subtype == CardSubtype.default
        }
        return if (listOf(
                CardStatusType.active,
                CardStatusType.activating
            ).contains(virtualCard?.state)){
            AccessCardType.Virtual::class
        }else AccessCardType.Plastic::class
    }

    /**
     * Re-posts the resolved type from the current card list without calling CardStateController.
     */
    fun refreshSelectedCardType(){
        selectedCardType.postValue(resolveCardType())
    }
    /**
     * Posts the chosen type at once, before the backend result arrives, then sends it together
     * with the first default virtual card and the first wallet card to CardStateController.
     */
    private fun applyCardType(kc: KClass<out AccessCardType>){
        selectedCardType.postValue(kc)
        updateCardStateUseCase.execute(
            CardStateController.Input(
                virtualCard = DralaniaAccess.cardListFromApi.value?.filter {
                    it.type == CardType.virtual && it.subtype == CardSubtype.default
                }
                    ?.firstOrNull(),
                walletCard = DralaniaAccess.cardListFromApi.value?.filter {
                    it.type == CardType.virtual && it.subtype == CardSubtype.google_wallet
                }
                    ?.firstOrNull(),
                accessCardType = kc
            )
        ) { e ->
            when (e) {
                is CardStateController.CardStateResult.ConnectionFailed -> {
                    MessageNotifier.instance.showStringResource(R.string.connection_error_common)
                }

                is CardStateController.CardStateResult.Error -> {
                    (e.apiError.user_message ?: e.apiError.error)?.let {
                        MessageNotifier.instance.showMessage(it)
                    }
                }

                CardStateController.CardStateResult.Success -> {
                    // Each provider gets both the access and the wallet card check.
                    getCardProviders().forEach{
                        DralaniaAccess.performAccessAction(
                            it,
                            app.access.command.AccessAction.CheckCard
                        )
                        DralaniaAccess.performAccessWalletAction(
                            it,
                            WalletAccessAction.CheckWalletCard
                        )
                    }
                }
                else->{}
            }
            // Runs after every result branch, including unmatched ones, so the pending switch is
            // cleared whatever the outcome.
            messageEvent.postValue(null)
        }
    }

    /**
     * Returns either an empty list or exactly one section; the section is built only when
     * getIndicatorState reports OFF.
     */
    override fun fetchList(): List<AccessItem> {
        val sections = mutableListOf<AccessItem>()


        if (AccessMessageRepository.IndicatorState.OFF == getIndicatorState())  buildWalletSection().let {
            sections.add(it)
        }
        return sections
    }

    private fun getIndicatorState(): AccessMessageRepository.IndicatorState {
        // OFF needs all of these: loaded settings, accessEnabled, singleBadgeEnabled exactly true,
        // and a non-empty card list. Missing settings return ON early. A null modules or access
        // chain, or a null card list, counts as not met.
        val settings = settingsRepository.valueState.value ?: return AccessMessageRepository.IndicatorState.ON
        return if (settings.accessEnabled && settings.modules?.access?.singleBadgeEnabled == true
            && DralaniaAccess.cardListFromApi.value?.isNotEmpty() ?: false) {
            AccessMessageRepository.IndicatorState.OFF
        } else {
            AccessMessageRepository.IndicatorState.ON
        }
    }

    fun getMessageLiveData() = messageEvent

    fun getSelectedCardTypeLiveData() = selectedCardType

    fun getSelectedBadgeLiveData() = selectedBadge

    /**
     * Marks the switch as pending, then loads badges from the first card provider. Each callback
     * ends the pending state, either directly or, when the type really changes, through the result
     * handler in applyCardType.
     */
    fun selectCardType(selectedSingleBadge: KClass<out AccessCardType>) {
        messageEvent.postValue(selectedSingleBadge)
        ApiManager.loadBadgeList(provider = getCardProviders().first(), object :
            BadgeListCallback{
            override fun onEmpty() {
                messageEvent.postValue(null)
            }

            override fun onBadgesLoaded(badges: List<BadgeDataJson>) {
                // When the requested type is already the resolved one, there is nothing to save,
                // so only selectedBadge fires. Otherwise the change is applied through the
                // backend. The loaded badges themselves are not read.
                if (resolveCardType() == selectedSingleBadge){
                    selectedBadge.postValue(selectedSingleBadge)
                    messageEvent.postValue(null)
                }else {
                    applyCardType(selectedSingleBadge)
                }
            }

            override fun onError(errorCode: Int?) {
                messageEvent.postValue(null)
            }

        })
    }

}
