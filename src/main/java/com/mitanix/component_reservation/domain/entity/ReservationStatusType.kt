/*
 * Reservation statuses, including two system buffer states; JSON must match constant names.
 */
package com.mitanix.component_reservation.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ReservationStatusType {
    FREE,
    OCCUPIED,
    PROTECTED,
    BLOCKED,
    SYSTEM_BUFFER_BEFORE,
    SYSTEM_BUFFER_AFTER,
}
