package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * One agreement of the user: its type ("privacy", "terms") and whether it is still valid.
 */
@JsonClass(generateAdapter = true)
@Keep
data class UserAgreementJson(
    val type: String,
    val is_valid: Boolean,
)
