/*
 * Holds close_before and open_before values of any JSON shape, both null unless given, and is
 * Serializable.
 */
package com.mitanix.component_booking.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@Keep
@JsonClass(generateAdapter = true)
data class BookingWindow(
    @Json(name = "close_before")
    val closeBefore: Any? = null,
    @Json(name = "open_before")
    val openBefore: Any? = null
) : Serializable
