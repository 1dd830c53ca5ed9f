/*
 * Models the states an access card can be in. Every state exposes sdkCard and apiCard through the
 * base class, and data objects leave both null.
 */
package app.access.command

import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.domain.entity.SdkAccessCard

sealed class CardState(open val sdkCard: SdkAccessCard?, open val apiCard: BadgeDataJson?) {

    data object AccessCardPermissionNotGranted: CardState(null, null)
    /**
     * Plain classes hand both values to the base constructor, so unlike the data classes they
     * compare by reference.
     */
    class Activated(card: SdkAccessCard?, badge: BadgeDataJson?): CardState(card, badge)
    data object ActivationFailed: CardState(null, null)
    data object AppAccessNotGranted: CardState(null, null)
    data object BlackListedDevice: CardState(null, null)
    data object CardRevoking: CardState(null, null)
    /**
     * Overriding apiCard makes the property return this non-null badge, even though the base
     * constructor receives null, while sdkCard stays null.
     */
    data class DifferentDevice(override val apiCard: BadgeDataJson): CardState(null, null)
    data object DifferentUser: CardState(null, null)
    class Pending(card: SdkAccessCard?, badge: BadgeDataJson?): CardState(card, badge)
    class Activating(card: SdkAccessCard?, badge: BadgeDataJson?): CardState(card, badge)
    data class Generated(override val sdkCard: SdkAccessCard, override val apiCard: BadgeDataJson?): CardState(null, null)
    data object Issuing: CardState(null, null)
    data object IssuingFailed: CardState(null, null)
    class Issued(card: SdkAccessCard?, badge: BadgeDataJson?): CardState(card, badge)
    /**
     * Both values are non-null here, so readers of this state never see null.
     */
    data class NotActivated(override val sdkCard: SdkAccessCard, override val apiCard: BadgeDataJson): CardState(null, null)
    data object NotSupportedDevice: CardState(null, null)
    data object ReadyToGenerate: CardState(null, null)
    data object Revoked: CardState(null, null)
    class Provisioned(card: SdkAccessCard?, badge: BadgeDataJson?): CardState(card, badge)
    data object Unknown: CardState(null, null)
    data class WaitingForRetryIssuing(override val apiCard: BadgeDataJson): CardState(null, null)
    class Generating(card: SdkAccessCard?, badge: BadgeDataJson?): CardState(card, badge)
}
