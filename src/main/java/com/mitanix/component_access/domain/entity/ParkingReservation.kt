package com.mitanix.component_access.domain.entity

import org.joda.time.DateTime
import java.io.Serializable

/**
 * A parking reservation of the signed-in user or of a visitor. Serializable so the navigation graph
 * can hand it to the parking screens; endTime is null for a long-term reservation.
 */
data class ParkingReservation(
    val uuid: String,
    val arrivalUuid: String,
    val companyUuid: String,
    val deletedAt: Any?,
    val employeeUuid: String,
    val endTime: DateTime?,
    val state: ParkingReservationGuestState,
    val isVisitor: Boolean,
    val licensePlate: String,
    val reservationId: String,
    val type: ParkingReservationType,
    val spot: ParkingSpot,
    val spotNumber: String,
    val spotUuid: String,
    val startTime: DateTime,
    val userUuid: String?,
    val visitorUuid: Any?
) : Serializable {
    /** Whether the list shows the reservation as usable; the list repository clears it on save. */
    var enabled: Boolean = true

    /** The reservation has begun and has not ended (a reservation without an end goes on). */
    val inProgress: Boolean get() = startTime.isBeforeNow && endTime?.isAfterNow != false
}
