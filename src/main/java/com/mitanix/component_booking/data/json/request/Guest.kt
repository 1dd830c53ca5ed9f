/*
 * Describes a guest with company, email, name, reception id and type; Moshi maps companyId and
 * receptionId to snake_case keys.
 */
package com.mitanix.component_booking.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Guest(
    @Json(name = "company_id")
    val companyId: String,
    val email: String,
    val name: String,
    @Json(name = "reception_id")
    val receptionId: String,
    val type: String
)
