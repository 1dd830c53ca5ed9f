package com.mitanix.library_access.data.json.response

import androidx.annotation.Keep
import jsonmeta.JsonField
import jsonmeta.JsonModel

/**
 * Only is_card_active is required. Every other field may be absent or null and then reads as null.
 */
@Keep
@JsonModel(generateAdapter = true)
data class AccessCardJson(
        @JsonField(name = "virtual_card_number") val virtualCardNumber: String?,
        @JsonField(name = "is_card_active") val isCardActive: Boolean,
        @JsonField(name = "card_state") val cardState: String?,
        @JsonField(name = "user_id") val userId: Long?,
        @JsonField(name = "created_at") val createdAt: String?)
