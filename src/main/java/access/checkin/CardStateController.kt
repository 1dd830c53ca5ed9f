/*
 * Switches which access card is active for the signed-in user, based on the requested card type.
 * Wallet and virtual cards are turned on. Choosing the plastic card turns off whichever other card
 * is active instead. The body picks the card and the device id, then hands off to one of two
 * request helpers. Each helper calls a different access API endpoint, logs an analytics event, and
 * maps the outcome to a CardStateResult.
 */
package access.checkin

import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.entity.ApiError
import com.mitanix.component_access.domain.entity.AccessCardType
import com.mitanix.library_access.data.json.request.ChangeBadgeStateRequestJson
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.domain.entity.CardStatusType
import accessapi.AccessApi
import app.account.SignedInUserRepository
import app.analytics.events.AccessEvent.FailureEvent
import app.analytics.events.AccessEvent.SuccessEvent
import app.analytics.events.AccessScreen
import tracking.logAppEvent
import app.api.executeCall
import app.loading.GuardedLoadingBase
import app.util.ifBothNonNull
import app.util2.safely
import kotlin.reflect.KClass
import kotlin.time.Duration.Companion.seconds

class CardStateController(
        private val accessApi: AccessApi,
        private val signedInUserRepository: SignedInUserRepository,
        private val firebaseAnalytics: FirebaseAnalytics
) : GuardedLoadingBase<CardStateController.Input, CardStateController.CardStateResult>() {

    /**
     * Either card may be null. The branch picked by accessCardType only reads the card it needs,
     * and it does nothing if that card or its ids are missing.
     */
    data class Input(
            val virtualCard: BadgeDataJson?,
            val walletCard: BadgeDataJson?,
            val accessCardType: KClass<out AccessCardType>
    )

    sealed class CardStateResult {
        data object Success : CardStateResult()
        data class Error(val apiError: ApiError) : CardStateResult()
        /**
         * Carries no data. The default null lets callers write ConnectionFailed() with no
         * arguments.
         */
        data class ConnectionFailed(val nothing: Nothing? = null) : CardStateResult()
    }

    /**
     * If there is no user name, or the needed ids are absent, no request is made and onResult is
     * never called. Callers must not rely on always getting a result.
     */
    override val body: (Input, onResult: (CardStateResult) -> Unit) -> Unit = { input, onResult ->

        signedInUserRepository.getUserName()?.let { userName ->
            when (input.accessCardType) {
                AccessCardType.Wallet::class -> {
                    val cardId = input.walletCard?.id
                    // The device is taken from the first entry in the wallet card's cards list.
                    // Other entries are ignored.
                    val deviceId = input.walletCard?.cards?.firstOrNull()?.device?.id
                    ifBothNonNull(cardId, deviceId) { nnCardId, nnDeviceId ->
                        setDeviceBadgeStatus(userName, nnCardId, nnDeviceId, enabled = true, onResult = onResult)
                    }
                }
                AccessCardType.Virtual::class -> {
                    val cardId = input.virtualCard?.id
                    cardId?.let {
                        setBadgeStatus(userName, cardId, enabled = true, onResult = onResult)
                    }
                }
                // Selecting plastic only deactivates; it never activates anything. If neither card
                // is active, nothing is sent.
                AccessCardType.Plastic::class -> {
                    when {
                        // The wallet card is checked first. When both cards are active, only the
                        // wallet card is turned off in this call.
                        input.walletCard?.state == CardStatusType.active -> {
                            val deviceId = input.walletCard!!.cards?.firstOrNull()?.device?.id
                            deviceId?.also {
                                setDeviceBadgeStatus(userName, input.walletCard!!.id, deviceId, enabled = false, onResult = onResult)
                            }
                        }
                        input.virtualCard?.state == CardStatusType.active -> {
                            setBadgeStatus(userName, input.virtualCard!!.id, enabled = false, onResult = onResult)
                        }
                    }
                }
            }

        }
    }

    private fun setBadgeStatus(userName: String, cardId: String, enabled: Boolean, onResult: (CardStateResult) -> Unit) {
        // The enum name is lowercased before sending, for example active becomes "active".
        val newState = if (enabled) CardStatusType.active else CardStatusType.inactive
        accessApi.changeBadgeState(userName, cardId, newState.name.lowercase()).executeCall(
                success = { resp ->
                    firebaseAnalytics.logAppEvent(SuccessEvent, screen = AccessScreen.AccessCards)
                    if (resp.body() != null)
                        safely({ onResult(CardStateResult.Success) }, timeout = timeout)?.also {
                            // Leaves the success lambda so the ConnectionFailed fallback below is
                            // skipped.
                            return@executeCall
                        }
                    onResult(CardStateResult.ConnectionFailed())
                },
                error = { error ->
                    firebaseAnalytics.logAppEvent(FailureEvent, screen = AccessScreen.AccessCards)
                    onResult(CardStateResult.Error(error))
                },
                failure = {
                    firebaseAnalytics.logAppEvent(FailureEvent, screen = AccessScreen.AccessCards)
                    onResult(CardStateResult.ConnectionFailed())
                }
        )
    }

    /**
     * Works like setBadgeStatus, except it targets one device of the card and sends the state
     * inside a ChangeBadgeStateRequestJson body.
     */
    private fun setDeviceBadgeStatus(userName: String, cardId: String, deviceId: String, enabled: Boolean, onResult: (CardStateResult) -> Unit) {
        val newState = if (enabled) CardStatusType.active else CardStatusType.inactive
        accessApi.changeDeviceBadgeState(userName, cardId, deviceId, ChangeBadgeStateRequestJson(newState.name.lowercase())).executeCall(
                success = { resp ->
                    firebaseAnalytics.logAppEvent(SuccessEvent, screen = AccessScreen.AccessCards)
                    if (resp.body() != null)
                        safely({ onResult(CardStateResult.Success) }, timeout = timeout)?.also {
                            return@executeCall
                        }
                    onResult(CardStateResult.ConnectionFailed())
                },
                error = { error ->
                    firebaseAnalytics.logAppEvent(FailureEvent, screen = AccessScreen.AccessCards)
                    onResult(CardStateResult.Error(error))
                },
                failure = {
                    firebaseAnalytics.logAppEvent(FailureEvent, screen = AccessScreen.AccessCards)
                    onResult(CardStateResult.ConnectionFailed())
                }
        )
    }

    /**
     * Declared after body, but it is read only when a response callback runs, which happens after
     * construction has finished.
     */
    private val timeout = 15.seconds
}
