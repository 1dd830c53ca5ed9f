/*
 * Serializable pair of a company id and an optional name.
 */
package reservation

import java.io.Serializable

data class ReservationCompany(
    val id: Long,
    val name: String?,
) : Serializable
