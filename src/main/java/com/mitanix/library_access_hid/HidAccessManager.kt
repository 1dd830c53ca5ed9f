/*
 * Connects the HID mobile-key SDK, reached through a lazily built OrigoAccessManager, with the
 * backend ApiManager, and keeps the result in two LiveData maps: one holds the phone-key state and
 * one the Google Wallet key state, each per card format. Issuing starts on the server: ApiManager
 * issues a badge, its invitation code sets up the SDK endpoint, and an endpoint update then leads
 * to a card check. The handle methods turn the backend badge state into a CardState or
 * WalletCardState, with or without a key found in the SDK, and may also start or stop scanning,
 * ask for activation or revocation, or schedule a retry. The object holds mutable retry state,
 * issuingStarted and retryAttemptCounter, which the phone and wallet issuing paths share.
 * initAccess starts the SDK and, only when an endpoint is already set up, refreshes it and checks
 * both kinds of card.
 */
package com.mitanix.library_access_hid

import android.content.Context
import androidx.lifecycle.MutableLiveData
import access.opening.BleNfcAccessController
import access.opening.OrigoAccessManager
import app.access.CardAccess
import app.access.WalletCardController
import app.access.command.CardFormatSelection
import app.access.command.CardState
import app.access.command.WalletCardState
import app.util.secondsToMillis
import app.util2.CoroutineLauncher
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper
import com.selbevia.origo.api.OrigoMobileKey
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_access.domain.entity.CardProvider
import com.mitanix.library_access.domain.entity.CardStatusType
import com.mitanix.library_access.domain.entity.WalletSdkAccessCard
import com.mitanix.library_access.manager.ApiManager
import com.mitanix.library_logger.entity.KibanaMessageType
import com.mitanix.library_logger.entity.LogLevel
import kotlinx.coroutines.delay

object HidAccessManager : CardAccess<OrigoMobileKey>, WalletCardController {

    /**
     * Upper bound for the inactive-badge retry loop in handleNoSdkCard; with RETRY_DELAY_INTERVAL
     * at ten seconds, six retries wait about a minute in total before giving up.
     */
    private const val MAX_AMOUNT_OF_ATTEMPTS = 6

    /**
     * Pause before each retry in handleNoSdkCard, converted to milliseconds because delay takes
     * milliseconds.
     */
    private val RETRY_DELAY_INTERVAL = 10.secondsToMillis()

    override val cardProvider: CardProvider = CardProvider.hid

    /**
     * Starts as null, before any format has a state written for it.
     */
    override val cardState = MutableLiveData<Map<CardFormatNewJson, CardState>?>(null)

    override val walletCardProvider: CardProvider = CardProvider.hid_google_wallet

    override val walletCardState = MutableLiveData<Map<CardFormatNewJson, WalletCardState>?>(null)

    /**
     * Set to true once the backend has issued a badge in either issueCard or issueWalletCard. It
     * lets handleNoSdkCard treat an inactive badge with no SDK key as still arriving and retry. It
     * is cleared only when the retries run out.
     */
    private var issuingStarted = false

    /**
     * Counts scheduled retries; it is reset when retrying gives up and when a deactivated badge is
     * revoked.
     */
    private var retryAttemptCounter = 0

    override fun issueCard(cardFormatJson: CardFormatNewJson) {
        // Publishes Issuing before the network call so observers see progress while the request
        // runs; the failure callback later replaces it with IssuingFailed.
        updateCardState(cardFormatJson, CardState.Issuing)

        CoroutineLauncher.launch {
            // The success chain runs in order: the invitation code sets up the SDK endpoint, then
            // the endpoint is updated, then checkCard reads the new key and badge state.
            ApiManager.issueCard(
                provider = cardProvider,
                cardFormatJson = cardFormatJson,
                success = { borderCard ->
                    issuingStarted = true
                    sdkManager.setupEndpoint(borderCard.invitationCode!!) {
                        sdkManager.updateEndpoint {
                            checkCard()
                        }
                    }
                },
                fail = {
                    updateCardState(cardFormatJson, CardState.IssuingFailed)
                }
            )
        }
    }

    override fun checkCard() {
        // Runs the interface's default card check once the endpoint has been updated
        sdkManager.updateEndpoint {
            // The qualified super call runs CardAccess's default check; calling checkCard() here
            // would recurse into this override.
            super<CardAccess>.checkCard()
        }
    }

    override fun checkWalletCard() {
        CoroutineLauncher.launch {
            // A null result from the SDK and an empty list both fall through to the interface's
            // default wallet check below.
            val sdkList = sdkManager.listActiveWalletCards()?.map {
                sdkManager.toWalletCard(it)
            }
            CoroutineLauncher.launch {
                if (sdkList != null && sdkList.isNotEmpty()) {
                    val cardInstances: Map<WalletSdkAccessCard, String?> =
                        sdkList.associateWith { it.cardInstanceId }
                    // Keys each SDK wallet card to its own cardInstanceId, which may be null; for
                    // example, two SDK cards give a two-entry map.
                    restoreWalletCards(cardInstances)
                } else {
                    super<WalletCardController>.checkWalletCard()
                }
            }
        }
    }

    override fun destroy() {
        // Stops only the BLE/NFC controller; the LiveData maps and retry fields keep their values.
        BleNfcAccessController.stop()
    }

    /**
     * Chooses the phone-key state when the SDK holds no key. A null cardApi gives a null state and
     * lands in else, so the branches that read cardApi.id or cardApi.format are only reached when
     * a badge is present.
     */
    override fun handleNoSdkCard(cardApi: BadgeDataJson?): CardState {
        return when (cardApi?.state) {
            CardStatusType.active -> {
                DralaniaAccess.logAction(
                    cardProvider,
                    LogLevel.INFO, KibanaMessageType.AccessCardIsAtAnotherDevice,
                    "Check badges | no card in SDK, received card from API, card state ACTIVE"
                )
                CardState.DifferentDevice(cardApi)
            }
            CardStatusType.deactivating -> {
                DralaniaAccess.logAction(
                    cardProvider,
                    LogLevel.WARNING, KibanaMessageType.AccessCardIsBeingDeactivating,
                    "Check badges | no card in SDK, received card from API, card state DEACTIVATING"
                )
                CardState.Activating(null, cardApi)
            }
            CardStatusType.activating -> {
                DralaniaAccess.logAction(
                    cardProvider,
                    LogLevel.WARNING, KibanaMessageType.AccessCardIsBeingActivating,
                    "Check badges | no card in SDK, received card from API, card state ACTIVATING"
                )
                CardState.Activated(null, cardApi)
            }
            CardStatusType.inactive -> {
                // Retries only after this object has issued a badge. For example, at counter
                // values 0 to 5 each call schedules a check ten seconds later and returns Issuing;
                // the seventh inactive result (counter 6) resets both fields and returns
                // WaitingForRetryIssuing. When issuingStarted is false, the first inactive result
                // goes straight to the give-up branch.
                if (retryAttemptCounter < MAX_AMOUNT_OF_ATTEMPTS && issuingStarted) {
                    DralaniaAccess.logAction(
                        cardProvider,
                        LogLevel.INFO, KibanaMessageType.AccessExpectingCard,
                        "Check badges | no card in SDK, received card from API, card state INACTIVE, retry attempt"
                    )
                    retryAttemptCounter++
                    CoroutineLauncher.launch {
                        delay(RETRY_DELAY_INTERVAL)
                        sdkManager.updateEndpoint {
                            checkCard()
                        }
                    }
                    CardState.Issuing
                } else {
                    issuingStarted = false
                    retryAttemptCounter = 0
                    DralaniaAccess.logAction(
                        cardProvider,
                        LogLevel.ERROR, KibanaMessageType.AccessExpectingCardFailedAfterTimeout,
                        "Check badges | no card in SDK, received card from API, card state INACTIVE, stop retrying"
                    )
                    CardState.WaitingForRetryIssuing(cardApi)
                }
            }
            CardStatusType.deactivated -> {
                DralaniaAccess.logAction(
                    cardProvider,
                    LogLevel.WARNING, KibanaMessageType.AccessCardIsDeactivated,
                    "Check badges | no card in SDK, received card from API, card state REVOKED"
                )
                // Resetting here gives an issue after revocation the full six retries.
                retryAttemptCounter = 0
                // Revokes on the backend; the trailing lambda re-runs checkCard afterwards, while
                // observers get Revoked right away.
                ApiManager.revokeVirtualCard(cardProvider, cardApi.id, cardApi.format) {
                    checkCard()
                }
                CardState.Revoked
            }
            else -> {
                DralaniaAccess.logAction(
                    cardProvider,
                    LogLevel.INFO, KibanaMessageType.AccessReadyToGenerateCard,
                    "Check badges | no card in SDK, ${cardApi?.run { "received card from API, card state UNKNOWN STATE" } ?: "no card received from API"}"
                )
                // With no usable badge, SDK scanning is stopped before offering to generate a key;
                // the log text tells an unknown state apart from no badge at all.
                sdkManager.stopScanning()
                CardState.ReadyToGenerate
            }
        }
    }

    /**
     * Wallet counterpart of handleNoSdkCard: it has no retry loop and does not stop scanning, and
     * an inactive badge is reported as WalletActive with no SDK card.
     */
    override fun handleNoWalletSdkCard(cardApi: BadgeDataJson?): WalletCardState {
        return when (cardApi?.state) {
            CardStatusType.active -> {
                DralaniaAccess.logAction(
                    walletCardProvider,
                    LogLevel.INFO, KibanaMessageType.AccessCardIsAtAnotherDevice,
                    "Check wallet badges | no wallet card in SDK, received wallet card from API, card state ACTIVE"
                )
                WalletCardState.WalletActive(null, cardApi)
            }
            CardStatusType.deactivating -> {
                DralaniaAccess.logAction(
                    walletCardProvider,
                    LogLevel.WARNING, KibanaMessageType.AccessCardIsBeingDeactivating,
                    "Check wallet badges | no wallet card in SDK, received wallet card from API, card state DEACTIVATING"
                )
                WalletCardState.WalletDeactivating(cardApi)
            }
            CardStatusType.activating -> {
                DralaniaAccess.logAction(
                    walletCardProvider,
                    LogLevel.WARNING, KibanaMessageType.AccessCardIsBeingActivating,
                    "Check wallet badges | no wallet card in SDK, received wallet card from API, card state ACTIVATING"
                )
                WalletCardState.WalletActivating(cardApi)
            }
            CardStatusType.inactive -> {
                DralaniaAccess.logAction(
                    walletCardProvider,
                    LogLevel.ERROR, KibanaMessageType.AccessCardIsSuspended,
                    "Check wallet badges | no wallet card in SDK, received wallet card from API, card state INACTIVE"
                )
                WalletCardState.WalletActive(null, cardApi)
            }
            CardStatusType.deactivated -> {
                DralaniaAccess.logAction(
                    walletCardProvider,
                    LogLevel.WARNING, KibanaMessageType.AccessCardIsDeactivated,
                    "Check wallet badges | no wallet card in SDK, received wallet card from API, card state REVOKED"
                )
                // Same revoke-then-recheck as the phone path, but it re-runs checkWalletCard and
                // leaves retryAttemptCounter untouched.
                ApiManager.revokeVirtualCard(walletCardProvider, cardApi.id, cardApi.format) {
                    checkWalletCard()
                }
                WalletCardState.NoWalletCard
            }
            else -> {
                DralaniaAccess.logAction(
                    walletCardProvider,
                    LogLevel.INFO, KibanaMessageType.AccessReadyToGenerateCard,
                    "Check wallet badges | no wallet card in SDK, received wallet card from API, card state UNKNOWN STATE"
                )
                WalletCardState.NoWalletCard
            }
        }
    }

    /**
     * Chooses the phone-key state when the SDK holds a key. Only the active and inactive branches
     * start scanning. The active, deactivating, activating and inactive branches wrap the SDK key
     * through toSdkAccessCard.
     */
    override fun handleSdkCard(
        card: OrigoMobileKey,
        cardApi: BadgeDataJson?,
    ): CardState {
        return when (cardApi?.state) {
            CardStatusType.active -> {
                DralaniaAccess.logAction(
                    cardProvider,
                    LogLevel.INFO, KibanaMessageType("Access card is active"),
                    "Check badges | card in SDK, received card from API, card state ACTIVE"
                )
                sdkManager.startScanning()
                CardState.Generated(sdkManager.toSdkAccessCard(card), cardApi)
            }
            CardStatusType.deactivating -> {
                DralaniaAccess.logAction(
                    cardProvider,
                    LogLevel.WARNING, KibanaMessageType.AccessCardIsBeingDeactivating,
                    "Check badges | card in SDK, received card from API, card state DEACTIVATING"
                )
                CardState.Activating(
                    sdkManager.toSdkAccessCard(card),
                    cardApi
                )
            }
            CardStatusType.activating -> {
                DralaniaAccess.logAction(
                    cardProvider,
                    LogLevel.WARNING, KibanaMessageType.AccessCardIsBeingActivating,
                    "Check badges | card in SDK, received card from API, card state ACTIVATING"
                )
                CardState.Activated(sdkManager.toSdkAccessCard(card), cardApi)
            }
            CardStatusType.inactive -> {
                DralaniaAccess.logAction(
                    cardProvider,
                    LogLevel.ERROR, KibanaMessageType.AccessCardIsNotActive,
                    "Check badges | card in SDK, received card from API, card state INACTIVE"
                )
                // Asks the backend to activate the badge and re-checks on success; the failure
                // callback does nothing, so NotActivated stays until the next check.
                ApiManager.activateCard(cardProvider, cardApi.id, false, { checkCard() }, {})
                sdkManager.startScanning()
                CardState.NotActivated(sdkManager.toSdkAccessCard(card), cardApi)
            }
            CardStatusType.deactivated -> {
                DralaniaAccess.logAction(
                    cardProvider,
                    LogLevel.WARNING, KibanaMessageType.AccessCardIsDeactivated,
                    "Check badges | card in SDK, received card from API, card state DEACTIVATED"
                )
                retryAttemptCounter = 0
                ApiManager.revokeVirtualCard(cardProvider, cardApi.id, cardApi.format) {
                    checkCard()
                }
                CardState.Revoked
            }
            else -> {
                DralaniaAccess.logAction(
                    cardProvider,
                    LogLevel.INFO, KibanaMessageType.AccessReadyToGenerateCard,
                    "Check badges | card in SDK, card not received, card state UNKNOWN STATE"
                )
                // Reached with no badge from the API or an unlisted state; the key held by the SDK
                // is left as it is.
                CardState.ReadyToGenerate
            }
        }
    }

    override fun handleWalletSdkCard(
        card: WalletSdkAccessCard,
        cardApi: BadgeDataJson?,
    ): WalletCardState {
        // Any badge with a card number counts as active, whatever its state field says; without
        // one, the SDK card is reported as NoWalletCard.
        return if (cardApi?.cardNumber != null) {
            DralaniaAccess.logAction(
                cardProvider,
                LogLevel.INFO,
                KibanaMessageType("Access card is active"),
                "Check badges | card in SDK, received card from API, card state ACTIVE"
            )
            WalletCardState.WalletActive(card, cardApi)
        } else {
            WalletCardState.NoWalletCard
        }
    }

    override fun initAccess() {
        // When no endpoint is set up yet, nothing is checked here, so the first check comes from
        // an issue call's endpoint setup.
        sdkManager.applicationStartup {
            if (sdkManager.isEndpointSetupComplete())
                sdkManager.updateEndpoint {
                    checkCard()
                    checkWalletCard()
                }
        }
    }

    /**
     * Built on first access, so any method that touches sdkManager creates the SDK wrapper at that
     * point.
     */
    override val sdkManager: OrigoAccessManager by lazy { OrigoAccessManager() }
    /**
     * Answers from the SDK's hasActiveCard; this object keeps no scanning flag of its own.
     */
    fun isScanning(): Boolean {
        return sdkManager.hasActiveCard()
    }

    override fun isSdkInitialized(): Boolean {
        return sdkManager.isApiReady()
    }

    override fun showWalletCard(sdkCard: WalletSdkAccessCard) {
        // Opens the card by its deepLinkId, not by its cardInstanceId.
        sdkManager.viewInGoogleWallet(sdkCard.deepLinkId)
    }

    override fun supportsNfc(context: Context): Boolean {
        return NfcSupportHelper.supportsNfc(context)
    }

    override fun issueWalletCard(cardFormatJson: CardFormatNewJson) {
        // Same issue flow as issueCard but for the wallet map; it also sets issuingStarted, which
        // only handleNoSdkCard reads.
        updateWalletCardState(cardFormatJson, WalletCardState.WalletIssuing)

        CoroutineLauncher.launch {
            ApiManager.issueCard(
                cardProvider,
                cardFormatJson,
                { issuedCard ->
                    issuingStarted = true
                    // If the token setup fails, the endpoint is refreshed and the wallet check
                    // re-run, so the state reflects what the SDK and backend hold instead of
                    // staying at WalletIssuing.
                    sdkManager.setupEndpointWithToken(issuedCard.invitationCode!!) { success ->
                        if (success) {
                            updateWalletCardState(
                                cardFormatJson,
                                WalletCardState.WalletGenerated(issuedCard)
                            )
                            addToGoogleWallet(issuedCard)
                        } else {
                            sdkManager.updateEndpoint {
                                checkWalletCard()
                            }
                        }
                    }
                },
                {
                    updateWalletCardState(cardFormatJson, WalletCardState.WalletIssuingFailed)
                }
            )
        }
    }

    override fun addToGoogleWallet(issuedCard: BadgeDataJson) {
        // postValue works from any thread; the posted selection marks which format is being added
        // to the wallet.
        DralaniaAccess.isWalletCardIssuing
            .postValue(
                CardFormatSelection.AlternateSelection(
                    cardProvider = cardProvider,
                    cardFormatId = issuedCard.format.id
                )
            )
        // Only a successful wallet setup activates the badge and re-checks; on failure nothing is
        // rolled back, and isWalletCardIssuing keeps the posted selection.
        sdkManager.setupGoogleWallet { success ->
            if (success) {
                activateCardManually(issuedCard.id)
                checkWalletCard()
            }
        }
    }
}
