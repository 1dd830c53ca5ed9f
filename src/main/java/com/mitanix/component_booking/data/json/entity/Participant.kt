/*
 * Describes a participant with a nullable integer policy, read from JSON key
 * simultaneous_booking_policy, and a nullable type string.
 */
package com.mitanix.component_booking.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@Keep
@JsonClass(generateAdapter = true)
data class Participant(
        @Json(name = "simultaneous_booking_policy") val simultaneousBookingPolicy: Int? = null,
        val type: String? = null
) : Serializable
