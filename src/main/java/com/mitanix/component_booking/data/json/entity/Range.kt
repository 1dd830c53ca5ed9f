package com.mitanix.component_booking.data.json.entity

import androidx.annotation.Keep
import reflect.KeyBuffer
import java.io.Serializable

/**
 * Both ends default to null, so a missing key leaves that end unset.
 */
@Keep
@KeyBuffer(generateAdapter = true)
data class Range(
        val from: String? = null,
        val to: String? = null
) : Serializable
