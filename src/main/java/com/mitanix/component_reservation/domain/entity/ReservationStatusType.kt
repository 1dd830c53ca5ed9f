package com.mitanix.component_reservation.domain.entity

import reflect.GenerateAdapter

@GenerateAdapter(generateAdapter = false)
enum class ReservationStatusType {
    /**
     * Declaration order sets the ordinals, so FREE sorts first in compareTo.
     */
    FREE,
    OCCUPIED,
    PROTECTED,
    BLOCKED,
    SYSTEM_BUFFER_BEFORE,
    SYSTEM_BUFFER_AFTER,
}
