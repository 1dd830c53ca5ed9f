package com.mitanix.feature_auth.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * The one-time code a user answers the e-mail challenge with; variant is the app's build variant,
 * sent as client_id.
 */
@Keep
@JsonClass(generateAdapter = true)
data class ResponseChallengeCodeRequestJson(
    val email: String,
    val code: String,
    val variant: String,
    val grant_type: String = "code_challenge_response",
)
