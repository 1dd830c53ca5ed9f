/*
 * Wraps each CardAccess operation as a value whose action lambda runs with a CardAccess as
 * receiver. Callers can then hold or pass commands and later invoke action on whatever CardAccess
 * instance they have.
 */
package app.access.command

import app.access.CardAccess
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.data.json.response.CardFormatNewJson

sealed class AccessAction(val action: CardAccess<*>.() -> Unit) {

    data object CheckCard : AccessAction({ checkCard() })

    data object InitAccess : AccessAction({ initAccess() })

    data object ResumeAccess : AccessAction({ resumeAccess() })

    data object ForceRunRevoke : AccessAction({ refreshSdkCards() })

    data object OpenDoor : AccessAction({ openDoorManually() })

    /**
     * The badge is captured in the lambda when the object is built. Data class equality compares
     * only cardApi, not the lambda.
     */
    data class RevokeCard(val cardApi: BadgeDataJson) : AccessAction({ revokeCard(cardApi) })

    data class IssueCard(val cardFormatJson: CardFormatNewJson) : AccessAction({ issueCard(cardFormatJson) })

    data class ActivateCard(val badgedId: String) :
        AccessAction({ activateCardManually(badgedId) })
}
