/*
 * Sealed set of destination actions, where each subclass carries the data for one kind: a travel
 * status, an access record, a risk count or a medical risk type.
 */
package app.destination.action

import com.mitanix.component_destination.data.json.response.DestinationAccess
import com.mitanix.component_destination.domain.entity.RiskType
import com.mitanix.component_destination.domain.entity.TravelStatusType

sealed class DestinationAction {
    data class TravelStatus(val travelStatusType: TravelStatusType) : DestinationAction()
    data class Access(val access: DestinationAccess) : DestinationAction()
    /**
     * Pairs a travel status with the number of risk actions.
     */
    data class RiskActions(val travelStatusType: TravelStatusType, val count: Int) : DestinationAction()
    data class MedicalRisk(val travelStatusType: TravelStatusType, val riskType: RiskType) : DestinationAction()

    companion object {
        /**
         * A zero constant on the companion, readable as DestinationAction.DEFAULT_VALUE without an
         * instance.
         */
        const val DEFAULT_VALUE = 0
    }
}
