/*
 * Wraps each WalletCardController operation as a value. Each subtype binds one controller call and
 * captures its arguments when the object is built. The call runs when action is invoked with a
 * controller as receiver.
 */
package app.access.command

import app.access.WalletCardController
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.library_access.domain.entity.WalletSdkAccessCard

sealed class WalletAccessAction(val action: WalletCardController.() -> Unit) {

    data object CheckWalletCard : WalletAccessAction({ checkWalletCard() })

    data class ShowWalletCard(val sdkCard: WalletSdkAccessCard) :
        WalletAccessAction({ showWalletCard(sdkCard) })

    data class IssueWalletCard(val cardFormatJson: CardFormatNewJson) :
        WalletAccessAction({ issueWalletCard(cardFormatJson) })

    /**
     * deviceId may be null and is passed unchanged to revokeWalletCard together with the badge and
     * card format ids.
     */
    data class RevokeWalletCard(
        val badgedId: String,
        val deviceId: String?,
        val cardFormatId: String,
    ) : WalletAccessAction({ revokeWalletCard(badgedId, deviceId, cardFormatId) })

    data class ActivateWalletCard(val badgedId: String) :
        WalletAccessAction({ activateWalletCardManually(badgedId) })

    data class AddToGoogleWallet(val issuedCard: BadgeDataJson) :
        WalletAccessAction({ addToGoogleWallet(issuedCard) })
}
