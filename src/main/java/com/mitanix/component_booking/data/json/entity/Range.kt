package com.mitanix.component_booking.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Both ends default to null, so a missing key leaves that end unset.
 */
@Keep
@JsonClass(generateAdapter = true)
data class Range(
        val from: String? = null,
        val to: String? = null
) : Serializable
