/*
 * One add-on entry for a reservation request: an integer id, an untyped value and an optional list
 * of child entries of the same type.
 */
package com.mitanix.component_reservation.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
class CreateEditReservationAddOnFieldJson(
    val id: Int,
    val value: Any?,
    val fields: List<CreateEditReservationAddOnFieldJson>? = null
)
