package com.mitanix.component_reservation.data.json.entity

import androidx.annotation.Keep
import codegen.GenerateAdapter

/**
 * Both fields are nullable, so an empty JSON object parses to two nulls.
 */
@Keep
@GenerateAdapter(generateAdapter = true)
data class ReservationLanguageJson(
    val label: String?,
    val language_id: String?,
)
