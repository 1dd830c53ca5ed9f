package com.mitanix.component_reservation.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An add-on field of a reservation (a toggle, a text, a number, a list box ...); type is a
 * ReservationAddOnFieldType name. Fields nest through fields; parentId is the id of the field
 * that holds this one.
 */
@Keep
@JsonClass(generateAdapter = true)
data class ReservationAddOnFieldJson(
    val id: Int? = null,
    val fields: List<ReservationAddOnFieldJson>? = null,
    val max: Long? = null,
    val min: Long? = null,
    val options: List<ReservationAddOnOptionJson>? = null,
    val required: Boolean? = null,
    val type: String? = null,
    val label: String? = null,
    @Json(name = "parent_id") var parentId: Int? = null,
    val value: Any? = null
)
