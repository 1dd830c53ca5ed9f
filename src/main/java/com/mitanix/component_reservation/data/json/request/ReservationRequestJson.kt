/*
 * Carries a reservation request: two date strings, a product id, optional additional text and
 * optional nested add-on fields, serialized by a generated Moshi adapter.
 */
package com.mitanix.component_reservation.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ReservationRequestJson(
    val date_from: String,
    val date_to: String,
    val reservations_product_id: Long,
    val additional_info_text: String? = null,
    val fields: List<CreateEditReservationAddOnFieldJson>? = null
)
