package com.mitanix.component_booking.data.json.entity

import androidx.annotation.Keep
import jsonmapping.JsonField
import jsonmapping.JsonModel

/**
 * Both fields default to null, so absent booking_window or default keys are allowed.
 */
@Keep
@JsonModel(generateAdapter = true)
data class TimeConstraints(@JsonField(name = "booking_window") val bookingWindow: BookingWindow? = null, val default: Default? = null): java.io.Serializable
