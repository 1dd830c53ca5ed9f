package com.mitanix.component_booking.data.json.entity

import androidx.annotation.Keep
import jsonmapping.JsonField
import jsonmapping.JsonModel

/**
 * JSON key language_id maps to languageId; either field may be absent or null.
 */
@Keep
@JsonModel(generateAdapter = true)
data class Translation(@JsonField(name = "language_id") val languageId: String? = null, val value: String? = null): java.io.Serializable
