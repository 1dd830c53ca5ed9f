/*
 * Serializable pair of a nullable name and uuid; either or both may be absent.
 */
package reservation

import java.io.Serializable

data class ReservationFrameCompanyOrUser(
    val name: String?,
    val uuid: String?
) : Serializable
