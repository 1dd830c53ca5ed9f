package com.mitanix.component_canteen.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * The opening hours of one day. from and to are times of day as the server shows them, from_iso
 * and to_iso the same in ISO form; opened tells whether the canteen opens that day.
 */
@Keep
@JsonClass(generateAdapter = true)
data class OpeningHourJson(
    val id: Long? = null,
    val day: String? = null,
    val from: String? = null,
    val to: String? = null,
    val from_iso: String? = null,
    val to_iso: String? = null,
    val opened: Boolean? = null,
    val is_today: Boolean? = null
)
