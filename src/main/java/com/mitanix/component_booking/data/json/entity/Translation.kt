/*
 * One localized string tagged with its language, parsed from JSON by Moshi.
 */
package com.mitanix.component_booking.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * JSON key language_id fills languageId.
 */
@Keep
@JsonClass(generateAdapter = true)
data class Translation(@Json(name = "language_id") val languageId: String? = null, val value: String? = null): java.io.Serializable
