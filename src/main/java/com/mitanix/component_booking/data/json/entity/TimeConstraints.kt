/*
 * Holds booking time rules read from JSON through a Moshi-generated adapter.
 */
package com.mitanix.component_booking.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * JSON key booking_window fills bookingWindow; missing keys leave fields null.
 */
@Keep
@JsonClass(generateAdapter = true)
data class TimeConstraints(@Json(name = "booking_window") val bookingWindow: BookingWindow? = null, val default: Default? = null): java.io.Serializable
