/*
 * Serializable booking record spanning from to to, with its time frames, optional product,
 * company, user and add-on fields.
 */
package reservation

import org.joda.time.DateTime
import java.io.Serializable

data class Reservation(
    val from: DateTime,
    val id: Long,
    val reservationsFrames: List<ReservationFrame>,
    val reservationsProduct: ReservationProduct?,
    val to: DateTime,
    val company: ReservationFrameCompanyOrUser?,
    val user: ReservationFrameCompanyOrUser?,
    val fields: List<ReservationAddOnField>?,
) : Serializable
