/*
 * Holds a pair of strings that must both be present, and both can be reassigned.
 */
package com.mitanix.component_access.data.json.request

import com.squareup.moshi.JsonClass
import androidx.annotation.Keep

@JsonClass(generateAdapter = true)
@Keep
public data class ReleaseParkingReservationRequestJson(
    public var release_from: String,
    public var release_to: String,
)
