package com.mitanix.component_access.data.json.request

import androidx.annotation.Keep
import reflect.b_2

/**
 * Both fields are required when parsed; a missing or null one throws.
 */
@b_2(generateAdapter = true)
@Keep
public data class ReleaseParkingReservationRequestJson(
    public var release_from: String,
    public var release_to: String,
)
