package app.access

import android.app.Activity
import android.content.Context
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import app.access.command.CardState
import app.util.ifBothNonNull
import app.util2.launchInBackground
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access.domain.entity.CardSubtype
import com.mitanix.library_access.domain.entity.CardType
import com.mitanix.library_access.manager.ApiManager
import com.mitanix.library_access.manager.BadgeListCallback
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogLevel
import java.net.HttpURLConnection

/**
 * This interface provides methods for managing a card access.
 */
interface CardAccess<T> {

    /**
     * The Card Provider associated with access manager.
     */
    val cardProvider: CardProvider

    /**
     * The SdkManager for interacting with the Sdk.
     */
    val sdkManager: SdkManager

    /**
     * The card state of the access.
     */
    val cardState: MutableLiveData<Map<CardFormatNewJson, CardState>?>

    /**
     * Loads the binary key from the shared preferences.
     *
     * @return The binary key string, or null if it does not exist.
     */
    fun loadBinaryKey(): String? {
        val shaPrefs = DralaniaAccess.sharedPreferences
        // Returns null when no key has been stored for this provider.
        return shaPrefs.getString(cardProvider.binaryKeyName, null)
    }

    /**
     * Saves the binary key for the card provider to shared preferences.
     *
     * @param key The binary key string to save.
     */
    fun saveBinaryKey(key: String?) {
        val shaPrefs = DralaniaAccess.sharedPreferences
        // edit applies asynchronously. Writing a null key removes the entry, as remove does.
        shaPrefs.edit {
            this.putString(cardProvider.binaryKeyName, key)
        }
    }

    /**
     * Removes the binary key for the card provider from shared preferences.
     */
    fun removeBinaryKey() {
        val shaPrefs = DralaniaAccess.sharedPreferences
        shaPrefs.edit {
            this.remove(cardProvider.binaryKeyName)
        }
    }

    /**
     * Reads the cards known to the SDK and checks them against the server.
     */
    fun checkCard() {
        launchInBackground {
            val sdkCards = sdkManager.listKeys()
            launchInBackground {
                when {
                    // A null or empty SDK list takes the server-only path. Otherwise each SDK card
                    // maps to its number, which may be null.
                    sdkCards.isNullOrEmpty() -> checkWhenIsNotSdkCard()
                    else -> checkWhenIsSdkCard(sdkCards.associateWith { sdkManager.getCardNumber(it) })
                }
            }
        }
    }

    /**
     * Initializes the access. For implementation details, refer to each access manager.
     */
    fun initAccess()

    /**
     * Destroys the access.
     */
    fun destroy()

    /**
     * Determines whether the device supports NFC.
     *
     * @param context The context used to check NFC support.
     * @return `true` if the device supports NFC, `false` otherwise.
     */
    fun supportsNfc(context: Context): Boolean

    /**
     * Activates access card manually.
     *
     * @param badgedId Badge Id to be activated.
     */
    fun activateCardManually(badgedId: String) {
        launchInBackground {
            // checkCard runs after both success and failure, so the state is re-read either way.
            ApiManager.activateCard(cardProvider, badgedId, true, { checkCard() }) { checkCard() }
        }
    }

    /**
     * Revokes the access card.
     *
     * @param cardApi Badge to be revoked.
     */
    fun revokeCard(cardApi: BadgeDataJson) {
        launchInBackground {
            // The SDK cards are refreshed whatever the result. Numbers are marked ignored only on
            // success, and before checkCard runs.
            ApiManager.revokeVirtualCard(cardProvider, cardApi.id, cardApi.format) { success ->
                refreshSdkCards()
                if (success) saveIgnoredCard(cardApi.cards?.map { it.cardNumber })
                checkCard()
            }
        }
    }

    /**
     * Refreshes the cards held by the SDK.
     */
    fun refreshSdkCards() {
    }

    /**
     * Resumes the access.
     */
    fun resumeAccess() {
    }

    /**
     * Checks the server state of the cards when no card is managed by the SDK.
     */
    fun checkWhenIsNotSdkCard() {
        ApiManager.loadBadgeList(cardProvider, object : BadgeListCallback {

            /**
             * Handles the scenario where there is no card in the SDK and no card on the server.
             */
            override fun onEmpty() {
                // Log the event indicating that there is no card in the SDK and no card on the server.
                DralaniaAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessReadyToGenerateCard, "Check badges | no card in SDK, no card on server")

                // Remove cached badge data from shared preferences.
                DralaniaAccess.removeBadgesCache()

                // Set the card state to ReadyToGenerate for all card formats associated with the provider.
                cardState.postValue(DralaniaAccess.cardFormatsForProvider(cardProvider)?.associateWith { CardState.ReadyToGenerate })

                // Scanning stops only when there is no card anywhere or on error; it keeps running
                // when badges exist.
                sdkManager.stopScanning()
            }

            /**
             * Handles the scenario where there is no card in the SDK but badges exist on the server.
             *
             * @param badges List of BadgeDataJson objects representing the available badges for the card provider.
             */
            override fun onBadgesLoaded(badges: List<BadgeDataJson>) {
                // Save the loaded badges to cache for future use.
                DralaniaAccess.saveBadgesCache(badges)

                // Build the card state list based on the available badges and card formats.
                val cardStateList = DralaniaAccess.cardFormatsForProvider(cardProvider)?.map { cardFormat ->
                    val foundBadge = badges.findBadge(cardFormat, cardProvider, CardType.virtual)
                    // handleNoSdkCard gets null when no virtual badge with cards exists for this
                    // format.
                    cardFormat to handleNoSdkCard(foundBadge)
                }

                // Update the card state with the built state list.
                cardState.postValue(cardStateList?.toMap())
            }

            /**
             * Handles the scenario where there is a network error while retrieving the card information.
             *
             * @param errorCode The error code, if available, or null.
             */
            override fun onError(errorCode: Int?) {
                DralaniaAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessNetworkError, "Check badges | no card in SDK, detail card connection error, error code: $errorCode")

                sdkManager.stopScanning()
            }
        })
    }

    /**
     * Checks the server state of the cards managed by the SDK.
     *
     * @param cards A map of SDK cards to their card numbers.
     */
    fun checkWhenIsSdkCard(cards: Map<Any, String?>) {
        // Attempt to restore cards from cache
        tryToLoadCardFromCache(cards)
        // The cached state was posted just before this call, so on a non-404 error it is what
        // remains visible.
        ApiManager.loadBadgeList(cardProvider, object : BadgeListCallback {
            override fun onEmpty() {
                // Gallagher unregisters only when the stored binary key equals one of the SDK card
                // numbers; Salto and BioStar unregister whenever any key is stored. Unregistering
                // runs checkCard again once it finishes, so the state posted below may be
                // replaced.
                when (cardProvider) {
                    CardProvider.gallagher -> {
                        // Unregister the endpoint when a card number matches the stored binary key
                        if (cards.values.contains(loadBinaryKey()))
                            unregisterEndpoint()
                    }

                    CardProvider.salto,  //Unregister endpoint when the binary key exists
                    CardProvider.biostar -> if (loadBinaryKey() != null) unregisterEndpoint()
                    else -> {}
                }
                // Remove cached badge data, log the event and mark the cards as belonging to a different user
                DralaniaAccess.removeBadgesCache()
                DralaniaAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessAnotherUserCard, "Check badges | card in SDK, no card on server")
                // Every format of the provider is marked DifferentUser, whatever the unregister
                // branch above did.
                cardState.postValue(DralaniaAccess.cardFormatsForProvider(cardProvider)?.associateWith { CardState.DifferentUser })
            }

            override fun onBadgesLoaded(badges: List<BadgeDataJson>) {
                // Save the fetched badge data to the cache for future use
                DralaniaAccess.saveBadgesCache(badges)
                // Get the card formats for the provider and associate them with the matching badge data
                val newData = DralaniaAccess.cardFormatsForProvider(cardProvider)?.map { cardFormat ->
                    // Find the matching badge data for each card format
                    val matchingPair = badges.findMatchingByCardNumber(cardFormat, cards)
                        ?: (cards.keys.first() to badges.findBadge(cardFormat, cardProvider, CardType.virtual))

                    @Suppress("UNCHECKED_CAST")
                    cardFormat to handleSdkCard(matchingPair.first as T, matchingPair.second)
                }
                // Update card states with matching details
                cardState.postValue(newData?.toMap())
            }

            // Handle errors during loading badge list
            override fun onError(errorCode: Int?) {
                // Only 404 is read as "no card for this user"; unlike onEmpty it neither
                // unregisters nor clears the badge cache.
                when (errorCode) {
                    // Error code 404: mark the cards as belonging to a different user
                    HttpURLConnection.HTTP_NOT_FOUND -> {
                        DralaniaAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessAnotherUserCard, "Check badges | card in SDK, connection error, error code: $errorCode")
                        cardState.postValue(DralaniaAccess.cardFormatsForProvider(cardProvider)?.associateWith { CardState.DifferentUser })
                    }

                    // Error code 403 is ignored
                    HttpURLConnection.HTTP_FORBIDDEN -> {}

                    else -> {
                        DralaniaAccess.logAction(cardProvider, LogLevel.INFO, KibanaMessageType.AccessNetworkError, "Check badges | card in SDK, connection error, error code: $errorCode")
                        // Other errors leave the card state untouched and hand off to the SDK
                        // manager.
                        sdkManager.onConnectionError()
                    }
                }
            }
        })
    }

    /**
     * Restores the card states from the cached badges.
     *
     * @param cards A map of SDK cards to their card numbers.
     */
    fun tryToLoadCardFromCache(cards: Map<Any, String?>) {
        // With no cache nothing is posted here; the state stays as it was until the server call
        // below answers.
        DralaniaAccess.loadBadgesCache()?.let { savedBadges ->
            val cardStateList = DralaniaAccess.cardFormatsForProvider(cardProvider)?.map { cardFormat ->
                val matchingPair = savedBadges.findMatchingByCardNumber(cardFormat, cards)
                    ?: (cards.keys.first() to savedBadges.findBadge(cardFormat, cardProvider, CardType.virtual))

                // The cached badge object is flagged before it reaches handleSdkCard, so the
                // resulting state can be told apart from one built on fresh server data.
                @Suppress("UNCHECKED_CAST")
                cardFormat to handleSdkCard(matchingPair.first as T, matchingPair.second?.apply { loadedFromCache = true })
            }

            cardState.postValue(cardStateList?.toMap())
        }
    }

    /**
     * Handles the case when no card is managed by the SDK.
     *
     * @param apiCard The card associated with the API.
     * @return The resulting card state.
     */
    fun handleNoSdkCard(apiCard: BadgeDataJson?): CardState

    /**
     * Handles the case when the SDK manages a card.
     *
     * @param sdkCard The card managed by the SDK.
     * @param apiCard The card associated with the API.
     * @return The resulting card state.
     */
    fun handleSdkCard(sdkCard: T, apiCard: BadgeDataJson?): CardState

    /**
     * Updates the state of the card in the card state map.
     *
     * @param cardFormat The format of the card to be updated.
     * @param newCardState The new state of the card.
     */
    fun updateCardState(cardFormat: CardFormatNewJson, newCardState: CardState) {
        // toMutableMap copies the current map, so a new map is always posted. Example: {A: X}
        // updated with (B, Y) gives {A: X, B: Y}; with no current value the result is just {B: Y}.
        val updatedList = cardState.value?.toMutableMap()?.apply {
            this[cardFormat] = newCardState
        } ?: mapOf(cardFormat to newCardState)

        // Post the updated map to the card state
        cardState.postValue(updatedList)
    }

    /**
     * Saves a list of ignored cards.
     *
     * @param cardNumbers The Card numbers to ignore.
     */
    fun saveIgnoredCard(cardNumbers: List<String?>?) {
    }

    /**
     * Stops scanning.
     */
    fun stopScanning() {
        sdkManager.stopScanning()
    }

    /**
     * Unregisters the endpoint in the SDK and checks the card afterwards.
     */
    fun unregisterEndpoint() {
        // checkCard runs again only after the SDK reports that unregistering has finished.
        sdkManager.unregisterEndpoint { checkCard() }
    }

    /**
     * Sets the preferred activity for reading the access card.
     *
     * @param activity The reading activity.
     */
    fun setPreferredActivity(activity: Activity) {
    }

    /**
     * Checks if the SDK is already initialized.
     *
     * @return true if initialized.
     */
    fun isSdkInitialized(): Boolean

    /**
     * Activates access card.
     *
     * @param cardFormat Card format of the card to be activated.
     */
    fun issueCard(cardFormat: CardFormatNewJson)

    /**
     * Opens the door manually.
     */
    fun openDoorManually() {
        sdkManager.triggerOpening()
    }

    /**
     * A utility object for matching card and badge information with different identification methods.
     */
    companion object CardMatcher {

        /**
         * Finds a matching badge using the wallet of the card device.
         *
         * @param cardFormat The card format.
         * @param cards A map of SDK cards to their corresponding data.
         * @return A pair containing the matching SDK card and its associated badge, or null if no match is found.
         */
        fun List<BadgeDataJson>.findMatchingByWallet(cardFormat: CardFormatNewJson, cards: Map<Any, String?>): Pair<Any, BadgeDataJson?>? {
            // The server card is found by its device wallet, and the SDK card is then picked by
            // comparing that wallet.
            val apiCard = this
                .filter { it.format.id == cardFormat.id }
                .flatMap { it.cards.orEmpty() }
                .firstOrNull { it.device?.wallet in cards.values }
            return ifBothNonNull(cards.filter { it.value == apiCard?.device?.wallet }.keys.firstOrNull(),
                firstOrNull { it.cards?.contains(apiCard) == true }) { safeSdkCard, safeApiCard -> safeSdkCard to safeApiCard }
        }

        /**
         * Finds a matching badge using access card number.
         *
         * @param cardFormat The card format.
         * @param cards A map of SDK cards to card numbers.
         * @return A pair containing the matching SDK card and its associated badge, or null if no match is found.
         */
        fun List<BadgeDataJson>.findMatchingByCardNumber(cardFormat: CardFormatNewJson, cards: Map<Any, String?>): Pair<Any, BadgeDataJson?>? {
            // This takes the first server card in this format whose number is held by the SDK,
            // then the SDK card with that number and the badge holding that server card. The
            // documented result is null unless both are found.
            val apiCard = this
                .filter { it.format.id == cardFormat.id }
                .flatMap { it.cards.orEmpty() }
                .firstOrNull { it.cardNumber in cards.values }
            return ifBothNonNull(cards.filter { it.value == apiCard?.cardNumber }.keys.firstOrNull(),
                firstOrNull { it.cards?.contains(apiCard) == true }) { safeSdkCard, safeApiCard -> safeSdkCard to safeApiCard }
        }

        /**
         * Finds a badge with the given criteria.
         *
         * @param cardFormat The format of the card to look for.
         * @param cardProvider The provider of the card to look for.
         * @param cardType The type of the card to look for.
         * @param cardSubType The subtype of the card to look for (defaults to CardSubtype.default).
         * @return The Badge Data object matching the given criteria, or null if not found.
         */
        fun List<BadgeDataJson>.findBadge(cardFormat: CardFormatNewJson, cardProvider: CardProvider, cardType: CardType, cardSubType: CardSubtype = CardSubtype.default): BadgeDataJson? {
            // Badges with a null or empty card list never match. If several match, the first in
            // server order wins.
            return this
                .filter { !it.cards.isNullOrEmpty() }
                .firstOrNull { badge ->
                    badge.format.id == cardFormat.id &&
                            badge.virtualCardProvider == cardProvider &&
                            badge.type == cardType &&
                            badge.subtype == cardSubType
                }
        }
    }
}
