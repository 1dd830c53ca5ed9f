/*
 * Nullable contact details nested inside a participant. Two snake_case JSON keys are mapped
 * through @Json, and the class is Serializable.
 */
package com.mitanix.component_booking.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@Keep
@JsonClass(generateAdapter = true)
data class Meta(
    @Json(name = "company_id")val companyId: String?,
    val email: String?,
    val name: String?,
    @Json(name = "reception_id")val receptionId: String?,
    val type: String?
) : Serializable
