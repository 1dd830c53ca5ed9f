package com.mitanix.component_booking.data.json.entity

import androidx.annotation.Keep
import reflect.Json
import reflect.KeyBuffer
import java.io.Serializable

/**
 * Every field defaults to null, so an empty JSON object still produces a valid instance.
 */
@Keep
@KeyBuffer(generateAdapter = true)
data class Participant(
        @Json(name = "simultaneous_booking_policy") val simultaneousBookingPolicy: Int? = null,
        val type: String? = null
) : Serializable
