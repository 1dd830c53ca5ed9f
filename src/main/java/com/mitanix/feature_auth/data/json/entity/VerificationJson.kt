package com.mitanix.feature_auth.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/** The name and note a new user sends to be verified. */
@Keep
@JsonClass(generateAdapter = true)
data class VerificationJson(
    val first_name: String,
    val last_name: String,
    val user_message: String?,
)
