/*
 * Holds one reservable product as parsed from JSON by Moshi. Only id is non-nullable, so any other
 * key that is absent or null in the payload becomes null here.
 */
package com.mitanix.component_reservation.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

/**
 * Keep stops code shrinking from removing or renaming the class. JsonClass with generateAdapter
 * makes Moshi look up the ReservationProductJsonJsonAdapter class instead of using reflection.
 */
@Keep
@JsonClass(generateAdapter = true)
data class ReservationProductJson(
    val id: Long,
    val images: List<ImageJson>?,
    val location: String?,
    val max_reservation_before: Int?,
    val name: String?,
    val next_available_frame: ReservationFrameJson?,
    val status: String?,
    val week_status: String?,
    val type: String?,
    val count: Int?,
    val time_from: String?,
    val time_to: String?,
    val company: ReservationCompanyJson?,
    val is_additional_info_required: Boolean?,
    val additional_info_question: String?,
    val is_sensitive: Boolean?,
    val fields: List<ReservationAddOnFieldJson>?,
    val annotation: String?,
    val is_bookable: Boolean?,
    val protection_length: Float?
)
