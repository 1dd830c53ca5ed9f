/*
 * Builds the sorted list of access cards that a dashboard widget shows and that an encrypted list
 * cache stores. If the stored timestamp is missing or older than the validity window, fetchList
 * first runs a provider revoke and a parking refresh. When access is enabled, it then refreshes
 * plastic cards and card formats, collects wallet, virtual, plastic and parking entries, sorts
 * them with CardTypeOrder and may append cards matched from other sites. Many checks read shared
 * LiveData values and DralaniaAccess.cardListFromApi at the moment of the call. getSyncPriority is
 * a separate query over the same card providers.
 */
package app.parking

import androidx.lifecycle.LiveData
import app.access.command.AccessAction
import app.access.command.CardState
import app.access.mapping.AccessCardTypeMapper
import app.account.SignedInUserRepository
import app.listing.EncryptedListCache
import settings.repository.SettingsRepository
import app.util.secondsToMillis
import app.listing.DashboardWidget
import app.parking.CardFormatRepository.CardFormatFilters.filterVirtualCards
import app.parking.CardFormatRepository.CardFormatFilters.filterVirtualCardsByProvider
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.component_access.domain.entity.AccessCardType
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access.domain.entity.CardStatusType

/**
 * The settings and role repositories are only used to capture their LiveData in the fields below.
 * The other repositories are kept for fetching and refreshing during fetchList.
 */
class AccessCardList(
    settingsRepository: SettingsRepository,
    private val signedInUserRepository: SignedInUserRepository,
    private val parkingRepository: ParkingCardListRepository,
    private val plasticCardListRepository: PlasticCardListRepository,
    private val availableCardsRepository: AvailableCardsViewModel,
    private val cardFormatRepository: CardFormatRepository,
    accessRoleRepository: AccessRoleListViewModel
) : EncryptedListCache<AccessCardType, String>(
    mapper = AccessCardTypeMapper,
    classType = String::class.java
), DashboardWidget {
    override fun getPreferenceKey(): String = "AccessList"
    /**
     * One window serves both the base cache, through getValidityPeriod, and the staleness test at
     * the start of fetchList.
     */
    private val validityPeriod = 10.secondsToMillis()

    override fun getValidityPeriod(): Long = validityPeriod
    /**
     * These are held as LiveData with no observers, so each use reads .value at that moment, which
     * may be null before anything is posted.
     */
    private val settingsLiveData = settingsRepository.valueState
    private val accessRoleLiveData = accessRoleRepository.getRolesLiveData()

    override fun fetchList(): List<AccessCardType> {
        // A null timestamp makes the let yield null, which is not false, so the first call always
        // refreshes. Example with a 10000 ms window: a stored 1000 and a current 12000 give 11000
        // < 12000, so it refreshes.
        if (getTimestamp().value?.let { it + validityPeriod < System.currentTimeMillis() } != false) {
            refreshCardData()
        }

        // Starts from the cached formats and is replaced below only when a fresh fetch returns
        // non-null, so a null fetch keeps the cached value.
        var cardFormats = cardFormatRepository.list.value
        val user = signedInUserRepository.valueState.value
        val hasVirtualCards = user?.permissions?.virtualCardAccess == true

        var hasPlasticCards = false
        val settings = settingsLiveData.value
        // Both the settings flag and the build flag must hold; otherwise nothing is fetched here
        // and hasPlasticCards stays false.
        if (settings?.accessEnabled == true && BuildingConfig.accessFeatureAvailable) {
            plasticCardListRepository.fetchList()?.let {
                plasticCardListRepository.saveList(it)
            }

            val availableCardsCount = availableCardsRepository.fetchValue()?.availableVirtual

            // A null count is treated as zero, so only a positive availableVirtual value sets the
            // flag.
            hasPlasticCards = (availableCardsCount ?: 0) > 0

            cardFormatRepository.fetchList()?.let {
                cardFormatRepository.saveList(it)
                cardFormats = it
            }
        }

        val cardList = mutableListOf<AccessCardType>()

        // Wallet and virtual entries need either flag, while plastic and parking entries carry
        // their own gates below.
        if (hasVirtualCards || hasPlasticCards) {
            addWalletCards(cardList, cardFormats)
            addVirtualCards(cardList, cardFormats)
        }
        addPlasticCards(
            cardList,
            plasticCardListRepository.list.value,
            settingsLiveData.value,
            accessRoleLiveData
        )

        // Add parking card
        addParkingCard(cardList)

        val sortedList = sortCards(cardList)

        // Cards from other sites are appended after sorting, so they come after the sorted
        // entries, in the order they are found.
        return when (hasVirtualCards || hasPlasticCards) {
            true -> addCardsFromOtherSite(sortedList)
            else -> sortedList
        }
    }

    // Determines the priority of the access to sync card
    fun getSyncPriority(): Int {
        when {
            BuildingConfig.isSlgFamily() -> return Int.MAX_VALUE
            else -> {
                // The loop body runs only for the first provider that is not salto. It returns
                // MIN_VALUE only if every provider other than salto has a Generated card. With no
                // non-salto provider the result is MAX_VALUE.
                for (cardProvider in SignedInUserRepository.allCardProviders) {
                    if (cardProvider == CardProvider.salto) {
                        continue
                    }

                    for (providerX in SignedInUserRepository.allCardProviders.filter { it != CardProvider.salto }) {
                        // A null card state counts as having no card and returns MAX_VALUE at
                        // once.
                        val cardState = providerX.accessManager.cardState.value
                        // Does the user have an existing card for this provider?
                        val hasCard = cardState?.any { it.value is CardState.Generated } == true

                        if (!hasCard) {
                            return Int.MAX_VALUE
                        }
                    }

                    return Int.MIN_VALUE
                }
            }
        }

        return Int.MAX_VALUE
    }

    private fun addPlasticCards(
        list: MutableList<AccessCardType>,
        availableCards: List<BadgeDataJson>?,
        settings: Settings?,
        accessRole: LiveData<Boolean>
    ) {
        // Falls back to the repository list when the argument is null or empty; plasticCards is
        // null when neither source has entries.
        val plasticCards = if (availableCards?.isEmpty() != false) {
            plasticCardListRepository.list.value?.takeUnless {
                it.isEmpty()
            }
        } else {
            availableCards
        }
        val hasPlasticCards = plasticCards != null
        val hasPlasticCardCreation = settings?.plasticCardEnabled == true && settings.plasticCardCreationEnabled

        // Nothing is added unless the role LiveData holds true and there are badges or plastic
        // card creation is enabled.
        if (accessRole.value != true || !(hasPlasticCards || hasPlasticCardCreation)) {
            return
        }

        when {
            plasticCards != null -> {
                plasticCards.forEach {
                    list.add(AccessCardType.Plastic(it.id))
                }
            }
            // With no badges but creation enabled, a single Plastic entry with a null id is added.
            hasPlasticCardCreation -> list.add(AccessCardType.Plastic(null))
        }
    }

    private fun addVirtualCards(
        list: MutableList<AccessCardType>,
        availableCards: List<CardFormatNewJson>?
    ) {
        // FormatPresenceComparator puts formats that already have a card in cardListFromApi first;
        // in a smart-office build nothing is added.
        availableCards?.filterVirtualCards()
            ?.sortedWith(FormatPresenceComparator())?.forEach {
                when (BuildingConfig.isSmartOffice()) {
                    false -> list.add(AccessCardType.Virtual(it))
                    else -> {}
                }
            }
    }

    private fun addWalletCards(
        list: MutableList<AccessCardType>,
        availableCards: List<CardFormatNewJson>?
    ) {
        // An entry is added only when the wallet build flag is set and the format's provider is in
        // allCardProviders.
        availableCards?.filterVirtualCardsByProvider()
            ?.sortedWith(FormatPresenceFallbackComparator())?.forEach { cardFormat ->
                when (BuildingConfig.accessGoogleWalletFeatureAvailable) {
                    true ->
                        if (SignedInUserRepository.allCardProviders.contains(cardFormat.cardProvider)) {
                            list.add(AccessCardType.Wallet(cardFormat))
                        }
                    else -> {}
                }
            }
    }

    /**
     * Both the building setting and the user's permission must be true; a missing settings or user
     * value counts as disabled.
     */
    private fun isParkingEnabled(): Boolean {
        return settingsLiveData.value?.parkingEnabled == true
            && signedInUserRepository.valueState.value?.permissions?.appParkingAccessEnable == true
    }

    private fun addParkingCard(list: MutableList<AccessCardType>) {
        when (isParkingEnabled()) {
            true -> list.add(AccessCardType.Parking())
            else -> {}
        }
    }

    private fun refreshCardData() {
        // Every provider gets a ForceRunRevoke action on each refresh, before parking is
        // refreshed.
        SignedInUserRepository.allCardProviders.forEach { cardProvider ->
            DralaniaAccess.performAccessAction(
                cardProvider = cardProvider,
                accessAction = AccessAction.ForceRunRevoke
            )
        }
        when (isParkingEnabled()) {
            true -> parkingRepository.refresh()
            else -> {}
        }
        // postValue delivers the value on the main thread later, so a read right after this call
        // may still see the old timestamp.
        getTimestamp().postValue(System.currentTimeMillis())
    }

    private fun sortCards(cards: List<AccessCardType>): List<AccessCardType> {
        return cards.sortedWith(CardTypeOrder.ORDER)
    }

    private fun addCardsFromOtherSite(cardList: List<AccessCardType>): List<AccessCardType> {
        val updatedList = cardList.toMutableList()
        // Formats come from getCardFormatLiveData, not from the list used earlier in fetchList.
        val cardFormats = cardFormatRepository.getCardFormatLiveData().value

        cardFormats?.let {
            it.filterVirtualCardsByProvider().forEach { cardFormat ->
                when (BuildingConfig.accessGoogleWalletFeatureAvailable) {
                    true ->
                        if (SignedInUserRepository.allCardProviders.contains(cardFormat.cardProvider)) {
                            // A format is added only when cardListFromApi holds an active card
                            // with the same format id. fromOtherSite is set on the format object
                            // before it is wrapped.
                            DralaniaAccess.cardListFromApi.value
                                ?.firstOrNull { it.format.id == cardFormat.id && it.state == CardStatusType.active }
                                ?.let {
                                    cardFormat.fromOtherSite = true
                                    updatedList.add(AccessCardType.Wallet(cardFormat))
                                }
                        }
                    else -> {}
                }
            }

            // Virtual formats are matched the same way, and this step is skipped entirely in a
            // smart-office build.
            it.filterVirtualCards().forEach { cardFormat ->
                when (BuildingConfig.isSmartOffice()) {
                    false -> {
                        DralaniaAccess.cardListFromApi.value
                            ?.firstOrNull { it.format.id == cardFormat.id && it.state == CardStatusType.active }
                            ?.let {
                                cardFormat.fromOtherSite = true
                                updatedList.add(AccessCardType.Virtual(cardFormat))
                            }
                    }
                    else -> {}
                }
            }
        }

        return updatedList
    }

    /**
     * Stored lists get the same CardTypeOrder sort as fresh ones, so cached and fetched lists come
     * out in the same order.
     */
    override fun loadStoredList(): MutableList<AccessCardType>? = super.loadStoredList()?.let(::sortCards)?.toMutableList()

    /**
     * compareValues orders false before true, so a format present in cardListFromApi sorts ahead
     * of a missing one; two present formats compare equal.
     */
    private class FormatPresenceComparator : Comparator<Any> {
        override fun compare(o1: Any, o2: Any): Int {
            val card1Missing = DralaniaAccess.cardListFromApi.value
                ?.firstOrNull { it.format.id == (o1 as CardFormatNewJson).id } == null
            val card2Missing = DralaniaAccess.cardListFromApi.value
                ?.firstOrNull { it.format.id == (o2 as CardFormatNewJson).id } == null
            return compareValues(card1Missing, card2Missing)
        }
    }

    /**
     * Applies the same presence rule as FormatPresenceComparator, written inline, and is used for
     * wallet formats.
     */
    private class FormatPresenceFallbackComparator : Comparator<Any> {
        override fun compare(o1: Any, o2: Any): Int {
            return compareValues(
                DralaniaAccess.cardListFromApi.value?.firstOrNull {
                    it.format.id == (o1 as CardFormatNewJson).id
                } == null,
                DralaniaAccess.cardListFromApi.value?.firstOrNull {
                    it.format.id == (o2 as CardFormatNewJson).id
                } == null
            )
        }
    }

    /**
     * The private constructor leaves the companion's ORDER as the only instance.
     */
    private class CardTypeOrder private constructor() : (AccessCardType, AccessCardType) -> Int {
        override fun invoke(one: AccessCardType, other: AccessCardType): Int {
            return compare(one, other)
        }

        companion object {
            val ORDER = CardTypeOrder()
            private fun compare(one: AccessCardType?, other: AccessCardType?): Int {
                // Put wallet cards first, then virtual cards, then plastic, then parking
                val isWallet1 = one is AccessCardType.Wallet
                val isWallet2 = other is AccessCardType.Wallet
                // Ranks run from 0 to 3, with MAX_VALUE for any other type. All ranks are
                // non-negative, so the subtraction below cannot overflow. Example: Plastic against
                // Wallet gives 2 - 0 = 2, which puts the wallet card first.
                val positionValue1 = when {
                    isWallet1 -> 0
                    one is AccessCardType.Virtual -> 1
                    one is AccessCardType.Plastic -> 2
                    one is AccessCardType.Parking -> 3
                    else -> Int.MAX_VALUE
                }

                val positionValue2 = when {
                    isWallet2 -> 0
                    other is AccessCardType.Virtual -> 1
                    other is AccessCardType.Plastic -> 2
                    other is AccessCardType.Parking -> 3
                    else -> Int.MAX_VALUE
                }

                return when {
                    positionValue1 != positionValue2 -> positionValue1 - positionValue2
                    // Wallet or virtual cards of the same rank fall back to ascending format id.
                    isWallet1 && isWallet2 -> (one as AccessCardType.Wallet).cardFormatJson.id.compareTo(
                        (other as AccessCardType.Wallet).cardFormatJson.id
                    )
                    one is AccessCardType.Virtual && other is AccessCardType.Virtual -> one.cardFormatJson.id.compareTo(
                        other.cardFormatJson.id
                    )
                    // Plastic cards compare by ascending cardId. If either id is null the result
                    // is 0, and because sortedWith is stable their input order is kept.
                    one is AccessCardType.Plastic && other is AccessCardType.Plastic -> other.cardId?.let {
                        one.cardId?.compareTo(it)
                    } ?: 0
                    else -> 0
                }
            }
        }
    }
}
