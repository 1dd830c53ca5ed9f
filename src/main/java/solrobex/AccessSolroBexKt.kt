/*
 * Compose cards for access-denied states, both drawn with SimpleActionCardLayout in the
 * access-message colour. AccessCardNotGranted chooses its title and subtitle from the user's
 * virtual-card request status. It offers a send-request action only while no request exists and
 * none was tapped in this composition. AppAccessNotGranted changes only its subtitle, depending on
 * whether any cards are present.
 */
package solrobex

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.entity.VirtualCardRequestStatus.*
import com.mitanix.component_access.domain.entity.AccessAction
import com.mitanix.component_access.domain.entity.AccessMessageType
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import com.mitanix.component_access.R.color as ColorIds
import com.mitanix.component_access.R
import com.mitanix.library_access.data.json.response.BadgeDataJson

@Composable
fun AccessCardNotGranted(
    user: User?,
    cardFormat: CardFormatNewJson,
    sendAccessPermissionCallback: () -> Unit
) {
    // Hides the action as soon as it is tapped, before the user's status changes. Being
    // remembered, it resets when the card leaves the composition.
    var sent by remember { mutableStateOf(false) }

    // A missing user or status counts as NOT_SEND.
    val (title, subtitle) = when (user?.virtualCardRequestStatus) {
        NOT_SEND, null -> R.string.accessNotGrantedTitle to R.string.requestNotSentSubtitle
        SEND -> R.string.accessNotGrantedTitle to R.string.requestSentSubtitle
        // An approved request gives no title or subtitle, and no action either, since the status
        // is not null or NOT_SEND.
        APPROVED -> null to null
        REJECTED_BY_APPROVER -> R.string.accessNotGrantedTitle to R.string.requestRejectedSubtitle
    }

    SimpleActionCardLayout(
        cardFormat, AccessMessageType.Message(ColorIds.accessMessage),
        title, subtitle,
        actions = if (user?.virtualCardRequestStatus in listOf(null, NOT_SEND) && !sent) listOf(
            AccessAction(
                R.string.sendRequestAction,
                null,
                null,
                action = {
                    @Suppress("AssignedValueIsNeverRead")
                    sent = true
                    sendAccessPermissionCallback()
                })
        ) else emptyList()
    )
}

/**
 * Card shown when the user's access roles do not include the app's doors. A user who holds virtual
 * cards is told that they have no access rights yet; one without cards, to ask for access.
 */
@Composable
fun AppAccessNotGranted(cards: List<BadgeDataJson>?, cardFormat: CardFormatNewJson) {
    // A null or empty card list selects the no-card subtitle; any card selects the no-rights one.
    SimpleActionCardLayout(
        cardFormat, AccessMessageType.Message(ColorIds.accessMessage),
        R.string.appAccessNotGrantedTitle,
        if (cards.isNullOrEmpty()) R.string.appAccessNoCardSubtitle else R.string.appAccessNoRightsSubtitle
    )
}
