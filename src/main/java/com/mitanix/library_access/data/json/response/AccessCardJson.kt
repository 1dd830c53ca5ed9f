/*
 * Models one access card record. Only is_card_active is required; the other four fields may be
 * absent or null in the JSON.
 */
package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AccessCardJson(
        @Json(name = "virtual_card_number") val virtualCardNumber: String?,
        @Json(name = "is_card_active") val isCardActive: Boolean,
        @Json(name = "card_state") val cardState: String?,
        @Json(name = "user_id") val userId: Long?,
        @Json(name = "created_at") val createdAt: String?)
