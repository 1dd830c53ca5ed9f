/*
 * Serializable choice for an add-on field, with an optional id and label.
 */
package reservation

import java.io.Serializable

data class ReservationAddOnOption(
    val id: Int?,
    val label: String?,
) : Serializable
