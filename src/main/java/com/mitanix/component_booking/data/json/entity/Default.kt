/*
 * Holds a range, a type string and an integer value, all optional and null by default.
 */
package com.mitanix.component_booking.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.io.Serializable

@Keep
@JsonClass(generateAdapter = true)
data class Default(
    val range: Range? = null,
    val type: String? = null,
    val value: Int? = null
): Serializable
