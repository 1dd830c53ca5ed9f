/*
 * Sealed states of a wallet card: the object states carry neither card nor badge, so both read as
 * null through the base, while the remaining states carry the badge.
 */
package app.access.command

import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.domain.entity.WalletSdkAccessCard

/** The state of a Google Wallet card of a card format, as the wallet manager finds it. */
sealed class WalletCardState(open val card: WalletSdkAccessCard? = null, open val badge: BadgeDataJson? = null) {
    data object ReadyToGenerate : WalletCardState()
    data object NoWalletCard : WalletCardState()
    data object WalletIssuing : WalletCardState()
    data object WalletIssuingFailed : WalletCardState()
    data class WalletGenerated(override val badge: BadgeDataJson) : WalletCardState()
    /**
     * Even when active, the wallet card itself may be null; only the badge is always present.
     */
    data class WalletActive(override val card: WalletSdkAccessCard?, override val badge: BadgeDataJson) : WalletCardState()
    data class WalletActivating(override val badge: BadgeDataJson) : WalletCardState()
    data class WalletDeactivating(override val badge: BadgeDataJson) : WalletCardState()
}
