/*
 * Holds the Google Wallet card state for each card format of one provider in a LiveData map that
 * implementers expose. The default methods fetch the provider's badge list through ApiManager and
 * replace the whole map. checkWalletCard pairs each format with its virtual google_wallet badge.
 * restoreWalletCards also pairs each format with an SDK wallet card, first from the badge cache
 * and then from the server. Activation and revocation run on CoroutineLauncher and end by calling
 * checkWalletCard again. Network errors are only logged, so the current map stays in place.
 */
package app.access

import androidx.lifecycle.MutableLiveData
import app.access.command.WalletCardState
import app.util2.CoroutineLauncher
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access.domain.entity.CardSubtype
import com.mitanix.library_access.domain.entity.CardType
import com.mitanix.library_access.domain.entity.WalletSdkAccessCard
import com.mitanix.library_access.manager.ApiManager
import com.mitanix.library_access.manager.BadgeListCallback
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogLevel

interface WalletCardController {
    val walletCardState: MutableLiveData<Map<CardFormatNewJson, WalletCardState>?>
    val walletCardProvider: CardProvider

    fun issueWalletCard(cardFormat: CardFormatNewJson)
    fun addToGoogleWallet(badge: BadgeDataJson)
    fun showWalletCard(card: WalletSdkAccessCard)
    fun handleWalletSdkCard(card: WalletSdkAccessCard, badge: BadgeDataJson?): WalletCardState
    fun handleNoWalletSdkCard(badge: BadgeDataJson?): WalletCardState

    fun checkWalletCard() {
        ApiManager.loadBadgeList(walletCardProvider, object : BadgeListCallback {
            override fun onBadgesLoaded(badgeList: List<BadgeDataJson>) {
                DralaniaAccess.logAction(walletCardProvider, LogLevel.INFO, KibanaMessageType.AccessGetSdkCard, "Check wallet badges | wallet card in SDK, wallet card on server")
                DralaniaAccess.saveBadgesCache(badgeList)
                // A null format list sets the whole state to null. Otherwise each format maps to
                // the state the implementer derives from its matching badge, and that badge may be
                // null.
                DralaniaAccess.cardFormatsForProvider(walletCardProvider)
                    ?.map { cardFormat ->
                        val badge = with(CardAccess) {
                            badgeList.findBadge(cardFormat, walletCardProvider, CardType.virtual, CardSubtype.google_wallet)
                        }

                        cardFormat to handleNoWalletSdkCard(badge)
                    }
                    ?.toMap()
                    .let(walletCardState::setValue)
            }

            override fun onEmpty() {
                DralaniaAccess.logAction(walletCardProvider, LogLevel.INFO, KibanaMessageType.AccessReadyToGenerateCard, "Check wallet badges | wallet card in SDK, no wallet card on server")
                // An empty server list means no badge exists yet, so every format becomes
                // ReadyToGenerate.
                DralaniaAccess.cardFormatsForProvider(walletCardProvider)
                    ?.associate { it to WalletCardState.ReadyToGenerate }
                    .let(walletCardState::setValue)
            }

            override fun onError(httpStatusCode: Int?) {
                DralaniaAccess.logAction(walletCardProvider, LogLevel.INFO, KibanaMessageType.AccessNetworkError, "Check wallet badges | wallet card in SDK, connection error, error code: $httpStatusCode")
            }
        })
    }

    fun activateWalletCardManually(badgedId: String) {
        CoroutineLauncher.launch {
            // Both success and failure re-run checkWalletCard, so the map is rebuilt from the
            // server afterwards.
            ApiManager.activateCard(
                walletCardProvider,
                badgedId,
                ignoreSet = true,
                onActivated = this@WalletCardController::checkWalletCard,
                onActivationFailed = this@WalletCardController::checkWalletCard
            )
        }
    }

    fun restoreWalletCards(cards: Map<*, *>) {
        // Cached badges are applied first so a state is shown before the network reply, which then
        // replaces the map.
        tryToLoadWalletCardFromCache(cards)
        ApiManager.loadBadgeList(walletCardProvider, object : BadgeListCallback {
            override fun onBadgesLoaded(badgeList: List<BadgeDataJson>) {
                DralaniaAccess.logAction(walletCardProvider, LogLevel.INFO, KibanaMessageType.AccessGetSdkCard, "Check wallet badges | wallet card in SDK, wallet card on server")
                DralaniaAccess.saveBadgesCache(badgeList)
                DralaniaAccess.cardFormatsForProvider(walletCardProvider)
                    ?.map { cardFormat ->
                        // Without a matching SDK card, the first known SDK card is paired with the badge
                        val pair: Pair<Any?, BadgeDataJson?> = with(CardAccess) { badgeList.findMatchingByWallet(cardFormat, cards as Map<Any, String?>) }
                            ?: cards.keys.first() to with(CardAccess) { badgeList.findBadge(cardFormat, walletCardProvider, CardType.virtual, CardSubtype.google_wallet) }

                        // The chosen key is cast to WalletSdkAccessCard, so the keys of cards must
                        // be of that type. When no match is found, cards must be non-empty, since
                        // first() throws on an empty key set.
                        cardFormat to handleWalletSdkCard(pair.first as WalletSdkAccessCard, pair.second)
                    }
                    ?.toMap()
                    .let(walletCardState::setValue)
            }

            override fun onEmpty() {
                // Unlike checkWalletCard, an empty server list here also removes the stored badge
                // cache.
                DralaniaAccess.removeBadgesCache()
                DralaniaAccess.logAction(walletCardProvider, LogLevel.INFO, KibanaMessageType.AccessReadyToGenerateCard, "Check wallet badges | wallet card in SDK, no wallet card on server")
                DralaniaAccess.cardFormatsForProvider(walletCardProvider)
                    ?.associate { it to WalletCardState.ReadyToGenerate }
                    .let(walletCardState::setValue)
            }

            override fun onError(httpStatusCode: Int?) {
                DralaniaAccess.logAction(walletCardProvider, LogLevel.INFO, KibanaMessageType.AccessNetworkError, "Check wallet badges | wallet card in SDK, connection error, error code: $httpStatusCode")
            }
        })
    }

    fun revokeWalletCard(badgedId: String, walletCardId: String?, cardFormatId: String) {
        CoroutineLauncher.launch {
            // The trailing lambda re-runs checkWalletCard to rebuild the map after the revoke
            // call.
            ApiManager.revokeWalletCard(walletCardProvider, badgedId, walletCardId, cardFormatId) { checkWalletCard() }
        }
    }

    fun tryToLoadWalletCardFromCache(cards: Map<*, *>) {
        // Does nothing when loadBadgesCache returns null. Otherwise it builds the map the same way
        // as the server path of restoreWalletCards.
        DralaniaAccess.loadBadgesCache()?.let { badgeList ->
            DralaniaAccess.cardFormatsForProvider(walletCardProvider)
                ?.map { cardFormat ->
                    val pair: Pair<Any?, BadgeDataJson?> = with(CardAccess) { badgeList.findMatchingByWallet(cardFormat, cards as Map<Any, String?>) }
                        ?: cards.keys.first() to with(CardAccess) { badgeList.findBadge(cardFormat, walletCardProvider, CardType.virtual, CardSubtype.google_wallet) }

                    val walletCardState = handleWalletSdkCard(pair.first as WalletSdkAccessCard, pair.second)
                    // Marks the badge as cache-sourced; the server paths do not set this flag.
                    walletCardState.badge?.loadedFromCache = true
                    cardFormat to walletCardState
                }
                ?.toMap()
                .let(walletCardState::setValue)
        }
    }

    /**
     * Puts the state into a copy of the current map, or starts a one-entry map when none is set. A
     * new map object is always handed to setValue, so observers are notified.
     */
    fun updateWalletCardState(cardFormat: CardFormatNewJson, newCardState: WalletCardState) {
        (walletCardState.value?.toMutableMap()
            ?.apply {
                put(cardFormat, newCardState)
            }
            ?: mapOf(cardFormat to newCardState))
            .let(walletCardState::setValue)
    }
}
