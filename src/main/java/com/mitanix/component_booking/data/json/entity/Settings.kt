/*
 * Groups an optional participant list and optional time constraints, read from JSON keys
 * participants and time_constraints; both default to null.
 */
package com.mitanix.component_booking.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@Keep
@JsonClass(generateAdapter = true)
data class Settings(
        val participants: List<Participant>? = null,
        @Json(name = "time_constraints") val timeConstraints: TimeConstraints? = null
) : Serializable
