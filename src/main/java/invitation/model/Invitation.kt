/*
 * Holds an invitation's texts, Joda-Time date interval, guest list and reception, every field
 * nullable.
 */
package invitation.model

import org.joda.time.Interval

data class Invitation(
    val id: Long?,
    val titleGenerated: String?,
    val description: String?,
    val additionalInfoInvite: String?,
    val dateInterval: Interval?,
    val guests: List<Guest>?,
    val receptionId: String?,
    val parkingAllowed: Boolean?,
)
