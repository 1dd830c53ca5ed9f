/*
 * Carries spot_uuid and the from/to range for a parking reservation; all three fields are
 * non-null.
 */
package com.mitanix.component_access.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CreateParkingReservationRequestJson(
    var spot_uuid: String,
    var from: String,
    var to: String,
)
