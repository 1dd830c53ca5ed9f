package solrobex

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.entity.VirtualCardRequestStatus.*
import com.mitanix.component_access.domain.entity.AccessAction
import com.mitanix.component_access.domain.entity.AccessMessageType
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import resources.beta.BetaIdsJ
import resources.beta.ColorIds
import resources.beta.StringIds

/**
 * Card shown when access is not granted. It offers a request action until one has been sent.
 */
@Composable
fun AccessCardNotGranted(
    user: User?,
    cardFormat: CardFormatNewJson,
    sendAccessPermissionCallback: () -> Unit
) {
    var sent = remember { false }

    // A user or status of null counts as a request not yet sent.
    val (title, subtitle) = when (user?.virtualCardRequestStatus) {
        NOT_SEND, null -> BetaIdsJ.accessNotGrantedTitle to BetaIdsJ.requestNotSentSubtitle
        SEND -> BetaIdsJ.accessNotGrantedTitle to BetaIdsJ.requestSentSubtitle
        // Approved users get neither a title nor a subtitle.
        APPROVED -> null to null
        REJECTED_BY_APPROVER -> BetaIdsJ.accessNotGrantedTitle to BetaIdsJ.requestRejectedSubtitle
    }

    // The action is offered only before any request exists. Tapping sets sent before calling the
    // callback.
    SimpleActionCardLayout(
        cardFormat, AccessMessageType.Text(ColorIds.accessMessage, StringIds.accessMessage),
        title, subtitle,
        actions = if (user?.virtualCardRequestStatus in listOf(null, NOT_SEND) && !sent) listOf(
            AccessAction(
                BetaIdsJ.sendRequestAction,
                null,
                null,
                onAction = {
                    @Suppress("AssignedValueIsNeverRead")
                    sent = true
                    sendAccessPermissionCallback()
                })
        ) else emptyList()
    )
}
